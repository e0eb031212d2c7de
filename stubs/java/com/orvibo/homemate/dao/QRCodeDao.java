// Stand-in for the hub SDK: the product QR code table.
package com.orvibo.homemate.dao;

import com.orvibo.homemate.bo.QRCode;

public class QRCodeDao {

    /** 码号 65 为甲醛监测仪，66 为 CO 监测仪，其余未识别 */
    public QRCode selQRCode(int id) {
        return new QRCode(id == 65 ? "hcho" : id == 66 ? "co" : "");
    }
}
