// Stand-in for the hub SDK: a product QR code ("hcho", "co", or "" when unknown).
package com.orvibo.homemate.bo;

public class QRCode {
    private final String type;

    public QRCode(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
