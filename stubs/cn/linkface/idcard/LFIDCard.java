/*
 * Stand-in for the card-OCR SDK's ID card result: not served; the printed fields as strings and
 * the side, which is the recognition mode the card was read in (1 or 0).
 */
package cn.linkface.idcard;

import cn.linkface.ocr.LFCard;

public class LFIDCard extends LFCard {
    private final int side;
    private final String name;
    private final String number;
    private final String sex;
    private final String nation;
    private final String year;
    private final String month;
    private final String day;
    private final String address;
    private final String authority;
    private final String timelimit;

    public LFIDCard(int side, String requestID, String name, String number, String sex, String nation,
                    String year, String month, String day, String address, String authority, String timelimit) {
        super(requestID);
        this.side = side;
        this.name = name;
        this.number = number;
        this.sex = sex;
        this.nation = nation;
        this.year = year;
        this.month = month;
        this.day = day;
        this.address = address;
        this.authority = authority;
        this.timelimit = timelimit;
    }

    public int getSide() {
        return side;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getSex() {
        return sex;
    }

    public String getNation() {
        return nation;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getAddress() {
        return address;
    }

    public String getAuthority() {
        return authority;
    }

    public String getTimelimit() {
        return timelimit;
    }
}
