/*
 * Parses a text seat map, whose seat rows run down the columns of its lines, into SeatRow and Seat
 * objects on a SeatMapOutputBean. The string overload of processSeatMap splits the text into lines
 * and transposes it into seattableList. When the first line has a 'U' past index 3, it also builds
 * upseattableList. The bean overload walks those transposed strings, takes cabin codes and column
 * letters from header strings, and builds one SeatRow per row string, classifying characters with
 * isSeat. Because the lists, rowLength and the flags live in instance fields, parseSeatMap must
 * run the string overload first, and an instance handles one map at a time.
 */
package com.tallevia.mcki.utils;

import com.tallevia.model.output.Seat;
import com.tallevia.model.output.SeatMapOutputBean;
import com.tallevia.model.output.SeatRow;

import java.util.ArrayList;
import java.util.List;

public class SeUtil {
    /**
     * Filled by process with one character per input line from the label column, each new
     * character placed in front; strUpSeatCol is the upper-deck counterpart, and neither is
     * cleared between calls.
     */
    private String strSeatCol = "";
    private String strUpSeatCol = "";
    private boolean upSeat;// 是否存在上舱舱位
    /**
     * Set by process once an 'A' appears in a kept column other than the label column and the
     * column at end-2; it is never reset to false.
     */
    private boolean bALFlt = false;
    /**
     * True when the raw map text contains no '*'.
     */
    private boolean bOpenLock = false;
    private List<String> seattableList;
    private List<String> upseattableList;
    /**
     * Holds the lower-deck character column count after the string overload, then is overwritten
     * with the list size by the bean overload.
     */
    private int rowLength = 0;
    /**
     * Number of input lines, which is also the length of every transposed string.
     */
    private int colLength = 0;

    public static final int row = 12;

    // 将传入的SEATMAP分为上舱和下舱
    private void processSeatMap(String strSeatMap) {
        if (strSeatMap.indexOf("*") < 0) {
            bOpenLock = true;
        } else {
            bOpenLock = false;
        }
        String[] seatMap = strSeatMap.split("\n");

        colLength = seatMap.length;
        setUpSeat(false);
        // Maps of three or fewer lines give rowLength 0, so process adds nothing, seattableList
        // stays empty and the bean overload skips its loop.
        if (colLength > 3) {
            rowLength = seatMap[3].trim().length();

            if (seatMap[0].indexOf("U") > 3) {
                setUpSeat(true);
                rowLength = seatMap[0].indexOf("U") - 1;
                upseattableList = new ArrayList<>();
                process(upseattableList, seatMap, rowLength + 1, seatMap[3].trim().length(), colLength, true);
            }
        } else {
            rowLength = 0;
        }
        seattableList = new ArrayList<>();
        process(seattableList, seatMap, 0, rowLength, colLength, false);
    }

    /**
     * 生成可处理的seatList
     *
     * @param seat
     * @param ori
     * @param start
     * @param end
     * @param row
     */
    private void process(List seat, String[] ori, int start, int end, int row, boolean isUp) {
        // For each character column j it reads character j of each of the first row lines, putting
        // each in front, so the last input line comes first; lines too short add a space, and
        // all-blank results are dropped.
        for (int j = start; j < end; j++) {
            String line = "";
            for (int i = 0; i < row; i++) {
                // The label column is start for the upper deck and start+1 for the lower deck; its
                // characters are collected only while j is on that column.
                if (j == (isUp ? start : start + 1)) {
                    if (ori[i].length() >= (isUp ? start + 1 : start + 2)) {
                        if (isUp) {
                            strUpSeatCol = ori[i].substring(start, start + 1) + strUpSeatCol;
                        } else {
                            strSeatCol = ori[i].substring(start + 1, start + 2) + strSeatCol;
                        }
                    }
                }
                line = (j < ori[i].length()? ori[i].substring(j, j + 1) : " ") + line;
            }
            if (line.trim().length() > 0) {
                seat.add(line);
                if (!bALFlt && (j != (isUp ? start : start + 1)) && (j != end - 2) && line.indexOf("A") >= 0) {
                    bALFlt = true;
                }
            }
        }
    }

    /**
     * 解析Seatmap,供deco和eterm共用
     *
     * @param strSeatMap
     * @param seatMapOutputBean
     */
    public void parseSeatMap(String strSeatMap, SeatMapOutputBean seatMapOutputBean) {
        // The string overload must come first, since it fills the lists and upSeat that the bean
        // overload reads.
        this.processSeatMap(strSeatMap);
        this.processSeatMap(seatMapOutputBean, false);
        if (this.isUpSeat()) {
            seatMapOutputBean.setHasUpSeat(true);
            this.processSeatMap(seatMapOutputBean, true);
        }
    }

    private void processSeatMap(SeatMapOutputBean seatMapOutputBean, boolean isUp) {
        List<String> seatMapList;

        if (isUp) {
            seatMapList = upseattableList;
        } else {
            seatMapList = seattableList;
        }

        int rownumber = 0;
        int cols = 0;
        boolean isStar = false;
        boolean isSlash = false;
        boolean isA = false;
        boolean isL = false;
        boolean isH = false;
        boolean isN = false;
        String seatNo = "";
        boolean isE = false;
        boolean isHeader = false;
        boolean isRow = false;
        boolean isWing = false;
        boolean isPreWing = false;
        char[] col = new char[26];
        String cabinCode = "";
        // The loop reads indices 1 to size-3, so the first string and the last two are never
        // parsed; with six strings, indices 1, 2 and 3 are read.
        rowLength = seatMapList.size();
        if (rowLength > 2) {
            for (int i = 2; i < rowLength - 1; i++) {
                isHeader = false;
                String row = seatMapList.get(i - 1);
                int count = row.length();
                // Strings led by a cabin letter are headers, and ones led by a digit, space or '['
                // are seat rows unless their second character is a space. Any other start leaves
                // both flags false, so the string is ignored.
                switch (row.charAt(0)) {
                    case 'C':
                    case 'F':
                    case 'Y':
                    case 'U':
                        isHeader = true;
                        cabinCode = String.valueOf(row.charAt(0));
                        if (row.charAt(1) != ' ') {
                            cabinCode += String.valueOf(row.charAt(1));
                        }
                        break;
                    case ' ':
                    case '[':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                        if (row.charAt(1) == ' ') {
                            continue;
                        }
                        isRow = true;
                        // A '[' starts a wing run, a digit-led row keeps it when the previous row
                        // had it, and a space-led row ends it; headers leave isPreWing as it was.
                        if (row.charAt(0) == '[') {
                            isWing = true;
                        } else if (row.charAt(0) != '[' && row.charAt(0) != ' ') {
                            if (isPreWing) {
                                isWing = true;
                            }
                        }
                        isPreWing = isWing;
                        break;
                }
                if (isHeader) {
                    cols = 0;
                    // Column letters are kept at the same index j they hold in the string, so a
                    // seat in a later row finds its letter at col[j]; cols counts the non-space
                    // letters of the latest header.
                    for (int j = 2; j < count - 2; j++) {
                        col[j] = row.charAt(j);
                        if (col[j] != ' ') {
                            cols++;
                        }
                    }
                } else if (isRow) {
                    rownumber++;
                    // A space or '[' reuses the last tens digit seen: '1' then '2' gives 12, a
                    // later ' ' then '3' gives 13, and before any digit ' ' then '5' gives 5.
                    if (Character.isDigit(row.charAt(0))) {
                        seatNo = String.valueOf(row.charAt(0));
                    }
                    int iRownum = Integer.parseInt(seatNo + row.charAt(1));
                    SeatRow rowll = new SeatRow();
                    rowll.setRow(iRownum);
                    // 69 is the character code of 'E'; such a row is marked as an exit row and
                    // changes how locks are judged below.
                    if (row.indexOf(69) > -1) {
                        isE = true;
                    }
                    String wing = "N";
                    if (isWing) {
                        wing = "Y";
                    }
                    String rowE = "N";
                    if (isE) {
                        rowE = "Y";
                    }
                    for (int j = 2; j < count - 2; j++) {
                        char sr = row.charAt(j);
                        // isSeat also accepts a space, so blank positions inside the row become
                        // Seat entries too.
                        if (isSeat(sr)) {
                            if (!isStar && sr == '*') {
                                isStar = true;
                            }
                            if (!isSlash && sr == '/') {
                                isSlash = true;
                            }
                            if (!isA && sr == 'A') {
                                isA = true;
                            }
                            if (!isL && sr == 'L') {
                                isL = true;
                            }
                            if (!isH && sr == 'H') {
                                isH = true;
                            }
                            if (!isN && sr == 'N') {
                                isN = true;
                            }
                            String lock;
                            // j stays between 2 and count-3, so both neighbours exist; an adjacent
                            // '=' or ':' locks the seat.
                            if (row.charAt(j + 1) == '=' || row.charAt(j - 1) == '=' || row.charAt(j + 1) == ':' || row.charAt(j - 1) == ':') {
                                lock = "Y";
                            } else {
                                lock = "N";
                            }
                            // On exit rows the result above is replaced, and only an adjacent 'E'
                            // locks the seat.
                            if (isE) {
                                if (row.charAt(j + 1) == 'E' || row.charAt(j - 1) == 'E') {
                                    lock = "Y";
                                } else {
                                    lock = "N";
                                }
                            }
                            Seat smsj = new Seat(cabinCode, iRownum, String.valueOf(col[j]), sr, lock);
                            rowll.getSeatList().add(smsj);
                        }
                    }
                    rowll.setEmergencyExit(rowE);
                    rowll.setWingMark(wing);
                    if (!isUp) {
                        seatMapOutputBean.getSeatRows().add(rowll);
                    } else {
                        seatMapOutputBean.getUpSeatRows().add(rowll);
                    }
                    // Per-row flags are cleared here; only isPreWing carries the wing run into the
                    // next row.
                    isRow = false;
                    isWing = false;
                    isE = false;
                }
            }
            // cols is taken from the last header in the list, not from every header.
            if (!isUp) {
                seatMapOutputBean.setRowNum(rownumber);
                seatMapOutputBean.setColNum(cols);
            } else {
                seatMapOutputBean.setUpColNum(cols);
                seatMapOutputBean.setUpRowNum(rownumber);
            }
        }

        // The status flags are local to one call, so the upper-deck call can also set openForFirst
        // to false when it finds none of '*', '/', 'A', 'L', 'H' or 'N'.
        if (!isStar && !isSlash && !isH && !isL && !isN && !isA) {
            seatMapOutputBean.setOpenForFirst(false);
        }

    }

    public boolean isUpSeat() {
        return upSeat;
    }

    public void setUpSeat(boolean upSeat) {
        this.upSeat = upSeat;
    }

    public boolean isbOpenLock() {
        return bOpenLock;
    }

    public void setbOpenLock(boolean bOpenLock) {
        this.bOpenLock = bOpenLock;
    }

    private boolean isSeat(char cChar) {
        boolean result = false;
        // Each case from 'A' to '*' falls through its empty block into result = true and then into
        // the break, so all of them count as seats; '[', ':', '=', 'E', 'I' and the default leave
        // result false.
        switch (cChar) {
            case 'A':{ // 可用座位
            }
            case 'R': { // 非共享航班的实际座位
            }
            case 'G': { // 祸独占航班的弗共享座位(从操作区可订)
            }
            case 'O': { // 不到机务预留座位
            }
            case 'P': { // 第一顺位候补座位
            }
            case 'T': { // 颈一顺位候补座位  
            }
            case 'B': { // 售价较庞的座位
            }
            case '.': { // 不存在的座位
            }
            case '/': { // 过道
            }
            case '+': { // 厨房
            }
            case ' ':{ // :预订
            }
            case 'Z': { // 不可使用的座位
            }
            case 'Q':{ // 地面预订
            }
            case 'L':{ // 机务控制座位
            }
            case 'H':{ // 边座(无人不可坐)
            }
            case 'D':{ // 不可用区间不同
            }
            case 'N':{ // 边座(无人可坐)
            }
            case 'V':{ // 运动员,警卫,超重
            }
            case 'U':{ // upper 行李架 extra
            }
            case 'X':{ // 倒数第二排后面的座位,边座(无人不可坐)
            }
            case 'C':
            case '>':
            case '*': {
                result = true;
            }
            case '[':
            case ':':
            case '=':
            case 'E':
            case 'I':
                break;
            default:
                result = false;
        }
        return result;
    }

}
