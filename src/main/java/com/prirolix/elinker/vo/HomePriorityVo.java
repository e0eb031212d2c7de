package com.prirolix.elinker.vo;

/**
 * 首页优选商圈
 */
public class HomePriorityVo {
}
