// Stand-in for the hub SDK: the payload of a property report.
package com.orvibo.homemate.bo;

public class PayloadData {
}
