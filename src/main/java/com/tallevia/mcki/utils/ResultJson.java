/*
 * Turns JSON response bodies into output beans that the caller passes in. Each parse method reads
 * one named top-level object from the result string with org.json, copies its fields onto the
 * supplied bean and returns nothing, so the caller keeps the filled bean. The methods share no
 * state and may be called in any order. A required key that is absent makes getString, getInt,
 * getBoolean or getJSONObject throw JSONException to the caller, while keys guarded by isNull fall
 * back to an empty string, false or zero. parseAcceptPsr hands each boarding stream to
 * BoardingParser together with a station map.
 */
package com.tallevia.mcki.utils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tallevia.model.bean.Station;
import com.tallevia.model.output.AcceptPsrOutputBean;
import com.tallevia.model.output.ApiQueryOutputBean;
import com.tallevia.model.output.BoardingCard;
import com.tallevia.model.output.DetrOutPutBean;
import com.tallevia.model.output.DetrTicketBean;
import com.tallevia.model.output.DetrTourBean;
import com.tallevia.model.output.PRPsrBean;
import com.tallevia.model.output.PsrDetailOutputBean;
import com.tallevia.model.output.Seat;
import com.tallevia.model.output.SeatMapOutputBean;
import com.tallevia.model.output.SeatRow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ResultJson {

    /**
     * Reads mckiDetrOutputBean and fills detr with exactly one ticket holding exactly one tour.
     * tickets and its nested tours are read as single JSON objects, so an array in either place
     * throws JSONException. Every field is read with getString, so each key must be present; a
     * missing one stops parsing before detr.setTickets runs, which leaves detr's ticket list as it
     * was.
     */
    public static void parseDetr(String result, DetrOutPutBean detr)
            throws JSONException {
        JSONObject ticketApplication = NBSJSONObjectInstrumentation.init(result)
                .getJSONObject("mckiDetrOutputBean");
        Vector<DetrTicketBean> detrTicketBeans = new Vector<>();
        DetrTicketBean detrTicketBean = new DetrTicketBean();
        detrTicketBeans.add(detrTicketBean);
        JSONObject node = ticketApplication.getJSONObject("tickets");
        detrTicketBean.setIsReceiptPrinted(node
                .getString("isReceiptPrinted"));
        detrTicketBean.setPassengerName(node.getString("passengerName"));
        detrTicketBean.setTKTNumber(node.getString("TKTNumber"));
        Vector<DetrTourBean> detrTourBeans = new Vector<>();
        DetrTourBean detrTourBean = new DetrTourBean();
        detrTourBeans.add(detrTourBean);
        // node now points at the tours object inside tickets, so the tour keys below are looked up
        // there and not on the ticket.
        node = node.getJSONObject("tours");
        detrTourBean.setAirlineCode(node.getString("airlineCode"));
        detrTourBean.setCarrAirlineCode(node.getString("carrAirlineCode"));
        detrTourBean.setFlightNumber(node.getString("flightNumber"));
        detrTourBean.setFromCity(node.getString("fromCity"));
        detrTourBean.setPNR(node.getString("PNR"));
        detrTourBean.setPassByCity(node.getString("passByCity"));
        detrTourBean.setStatus(node.getString("status"));
        detrTourBean.setToCity(node.getString("toCity"));
        detrTourBean.setTourClass(node.getString("tourClass"));
        detrTourBean.setTourDate(node.getString("tourDate"));
        detrTourBean.setTourIndex(node.getString("tourIndex"));
        detrTourBean.setTourTime(node.getString("tourTime"));
        detrTicketBean.setTours(detrTourBeans);
        detr.setTickets(detrTicketBeans);
        // Writes the bean's toString output to standard output, followed by a completion message.
        System.out.println(detr + "解析完毕");

    }

    /**
     * Wraps a passenger bean already built by the caller into a one-element Vector and sets it as
     * detailBean's passenger list, replacing any earlier list; no JSON is read here, although
     * JSONException is declared.
     */
    public static void parsePrintPsr(PRPsrBean prsrBean,
                                     PsrDetailOutputBean detailBean) throws JSONException {
        Vector<PRPsrBean> passengers = new Vector<PRPsrBean>();
        passengers.add(prsrBean);
        detailBean.setPassengers(passengers);
    }

    /**
     * Reads psrDetailOutputBean.passengers as one object into a single PRPsrBean. The five keys
     * checked with isNull (FFPAirlineCode, FFPCardNumber, groupNumber, seatNumber,
     * boardingGateNumber) become "" when absent or JSON null; every other key is required.
     */
    @Deprecated
    public static void parsePrintPsr(String result, PsrDetailOutputBean detailBean)
            throws JSONException {
        JSONObject psrPrintBcApplication = NBSJSONObjectInstrumentation.init(result).getJSONObject(
                "psrDetailOutputBean");
        Vector<PRPsrBean> passengers = new Vector<PRPsrBean>();
        PRPsrBean psr = new PRPsrBean();
        passengers.add(psr);
        JSONObject psrBean = psrPrintBcApplication.getJSONObject("passengers");
        psr.setDcsClass(psrBean.getString("dcsClass"));
        psr.setFFPAirlineCode(psrBean.isNull("FFPAirlineCode") ? "" : psrBean
                .getString("FFPAirlineCode"));
        psr.setFFPCardNumber(psrBean.isNull("FFPCardNumber") ? "" : psrBean
                .getString("FFPCardNumber"));
        psr.setGroupNumber(psrBean.isNull("groupNumber") ? "" : psrBean
                .getString("groupNumber"));
        psr.setPassengerChnName(psrBean.getString("passengerChnName"));
        psr.setPassengerName(psrBean.getString("passengerName"));
        psr.setPassengerStatus(psrBean.getString("passengerStatus"));
        psr.setSeatNumber(psrBean.isNull("seatNumber") ? "" : psrBean
                .getString("seatNumber"));
        psr.setToCity(psrBean.getString("toCity"));
        psr.setTktNumber(psrBean.getString("tktNumber"));
        psr.setBoardingGateNumber(psrBean.isNull("boardingGateNumber") ? ""
                : psrBean.getString("boardingGateNumber"));
        psr.setBoardingTime(psrBean.getString("boardingTime"));
        psr.setDepartureTime(psrBean.getString("departureTime"));
        // The passenger list is set last, so a JSONException partway through leaves detailBean's
        // earlier list in place.
        detailBean.setPassengers(passengers);
    }

    /**
     * Fills seatMapOutputBean from the seatMapOutputBean object in the result: the scalar header
     * fields first, then the lower-deck rows and their seats. The setters run one by one, so a
     * JSONException partway through leaves the bean partly filled.
     */
    public static void parseGetSeatMap(String result,
                                       SeatMapOutputBean seatMapOutputBean) throws JSONException {
        JSONObject seatApplication = NBSJSONObjectInstrumentation.init(result).getJSONObject(
                "seatMapOutputBean");
        seatMapOutputBean.setAirplaneClass(seatApplication.isNull("airplaneClass") ? ""
                : seatApplication.getString("airplaneClass"));
        // airplaneType is optional: any exception from its lookup is swallowed, and the bean keeps
        // whatever airplane type it already held.
        try {
            seatMapOutputBean.setAirplaneType(seatApplication.getString("airplaneType"));
        } catch (Exception e) {
            // 此处该字段可能为为null,无需对异常进行处理
        }
        seatMapOutputBean.setFlightClass(seatApplication.getString("flightClass"));
        seatMapOutputBean.setFlightLayout(seatApplication.getString("flightLayout"));
        seatMapOutputBean.setFlightPlan(seatApplication.isNull("flightPlan") ? ""
                : seatApplication.getString("flightPlan"));
        // isHasUpSeat defaults to false and upColNum to 0 when absent or null, while
        // isOpenForFirst, colNum and rowNum are required and throw if missing.
        seatMapOutputBean
                .setHasUpSeat(seatApplication.isNull("isHasUpSeat") ? false : seatApplication
                        .getBoolean("isHasUpSeat"));
        seatMapOutputBean.setOpenForFirst(seatApplication.getBoolean("isOpenForFirst"));
        seatMapOutputBean.setColNum(seatApplication.getInt("colNum"));
        seatMapOutputBean.setRowNum(seatApplication.getInt("rowNum"));
        seatMapOutputBean.setUpColNum(seatApplication.isNull("upColNum") ? 0 : seatApplication
                .getInt("upColNum"));
        // 下舱座位布局
        List<SeatRow> seatRowList = new ArrayList<SeatRow>();
        JSONArray seatRows = seatApplication.getJSONArray("seatRows");
        // Each element of seatRows becomes one SeatRow. The row is added to the list and given its
        // seat list before any seat is read; this works because the same ArrayList instance is
        // filled afterwards.
        for (int i = 0; i < seatRows.length(); i++) {
            SeatRow seatRow = new SeatRow();
            JSONObject jsonObject_Row = seatRows.getJSONObject(i);
            seatRow.setEmergencyExit(jsonObject_Row.getString("emergencyExit"));
            seatRow.setWingMark(jsonObject_Row.getString("wingMark"));
            seatRow.setRow(jsonObject_Row.getInt("row"));
            seatRowList.add(seatRow);
            List<Seat> seatList = new ArrayList<Seat>();
            seatRow.setSeatList(seatList);
            JSONArray seatlist = jsonObject_Row.getJSONArray("seatList");
            for (int j = 0; j < seatlist.length(); j++) {
                Seat seat = new Seat();
                // Each seat entry is cast straight to JSONObject, so an entry that is not an
                // object throws ClassCastException rather than JSONException.
                JSONObject jsonObject_list = (JSONObject)seatlist.get(j);
                seat.setAisleMark(jsonObject_list.getString("aisleMark"));
                seat.setCabin(jsonObject_list.getString("cabin"));
                seat.setCol(jsonObject_list.getString("col"));
                seat.setDescription(jsonObject_list.getString("description"));
                try {
                    // Only the first character of seatType is kept; for "AB" the seat type is 'A'.
                    // An empty or missing seatType throws inside the try and the seat keeps its
                    // default type.
                    seat.setSeatType(jsonObject_list.getString("seatType").charAt(0));
                } catch (Exception e) {
                    // 如果抛出异常，无需处理
                }
                seat.setRow(jsonObject_list.getInt("row"));
                seatList.add(seat);
            }
        }
        seatMapOutputBean.setSeatRows(seatRowList);
        // 上舱座位布局
        List<SeatRow> upSeatRowList = new ArrayList<SeatRow>();
        // The upper-deck list is always set empty here, whatever isHasUpSeat or upColNum say; no
        // upper-deck rows are read from the JSON.
        seatMapOutputBean.setUpSeatRows(upSeatRowList);
    }

    /**
     * 旅客登记
     */
    public static void parseAcceptPsr(String result, AcceptPsrOutputBean acceptPsrOutputBean, Map<String, Station> mapStation) throws Exception {
        // boardingCardList may arrive either as an array of cards or as a single card object, and
        // both forms go through the same per-card steps below.
        JSONObject json = NBSJSONObjectInstrumentation.init(result);

        JSONObject jsonAcceptPsr = json.getJSONObject("acceptPsrOutputBean");

        // Any non-empty array takes this branch, however it is spaced; any other form must be a
        // single object. An empty array throws below, so acceptPsr reads the body as an error.
        if (jsonAcceptPsr.optJSONArray("boardingCardList") != null
                && jsonAcceptPsr.optJSONArray("boardingCardList").length() > 0) {
            // Reads the array again from the root object; it is the same array that the check
            // above found.
            JSONArray boardingCardList = json.getJSONObject("acceptPsrOutputBean").getJSONArray("boardingCardList");
            for (int i = 0; i < boardingCardList.length(); i++) {
                JSONObject jsonObject = boardingCardList.getJSONObject(i);
                String boardingStream = jsonObject.getString("boardingStream");
                BoardingCard boardingCard = new BoardingCard();
                boardingCard.setBoardingStream(boardingStream);
                // A card whose boardingStream is null or blank is skipped. Each other stream is
                // parsed by BoardingParser with mapStation and appended to acceptPsrOutputBean in
                // list order, and any exception from that parse propagates.
                if (!StringUtil.isNullOrBlank(boardingStream)) {
                    acceptPsrOutputBean.addBoardingCard(BoardingParser.parseBoardingSteams(
                            boardingStream, mapStation
                    ));
                }
            }
        } else {
            // In the single-object form at most one boarding card is added, and the object must
            // carry a boardingStream key.
            JSONObject jsonObject = jsonAcceptPsr.getJSONObject("boardingCardList");
            BoardingCard boardingCard = new BoardingCard();
            String boardingStream = jsonObject.getString("boardingStream");
            boardingCard.setBoardingStream(boardingStream);
            if (!StringUtil.isNullOrBlank(boardingStream)) {
                acceptPsrOutputBean.addBoardingCard(BoardingParser.parseBoardingSteams(
                        boardingStream, mapStation));
            }
        }
    }

    /**
     * 获取API附加信息
     */
    public static void parseApiInfoQuery(String result, ApiQueryOutputBean apiQueryOutputBean) throws JSONException {
        // Reads the mckiApiQueryOutputBean object. Every field except mobileNum, residenceCountry
        // and hostNumber must be present, or getString throws JSONException.
        JSONObject jsonApiBean = NBSJSONObjectInstrumentation.init(result).getJSONObject("mckiApiQueryOutputBean");
        apiQueryOutputBean.setSurName(jsonApiBean.getString("surName"));
        apiQueryOutputBean.setGivenName(jsonApiBean.getString("givenName"));
        apiQueryOutputBean.setBirthDate(jsonApiBean.getString("birthDate"));
        apiQueryOutputBean.setGender(jsonApiBean.getString("gender"));
        apiQueryOutputBean.setDocID(jsonApiBean.getString("docID"));
        apiQueryOutputBean.setDocType(jsonApiBean.getString("docType"));
        apiQueryOutputBean.setExpireDate(jsonApiBean.getString("expireDate"));
        apiQueryOutputBean.setDocIssueCountry(jsonApiBean.getString("docIssueCountry"));
        /* 手机号码 可能为空 */
        apiQueryOutputBean.setMobileNum(jsonApiBean.isNull("mobileNum") ? "" : jsonApiBean.getString("mobileNum"));
        /* 居住地国家可能为空 */
        String residenceCountry = jsonApiBean.isNull("residenceCountry") ? "" : jsonApiBean.getString("residenceCountry");
        // A blank, null or absent residenceCountry is stored as "".
        apiQueryOutputBean.setResidenceCountry(StringUtil.isNullOrBlank(residenceCountry) ? "" : residenceCountry);
        /* hostNumber 可能为空 */
        String hostNumber = jsonApiBean.isNull("hostNumber") ? "" : jsonApiBean.getString("hostNumber");
        // A blank, null or absent hostNumber is stored as "".
        apiQueryOutputBean.setHostNumber(StringUtil.isNullOrBlank(hostNumber) ? "" : hostNumber);
    }

    /**
     * Runs parseApiInfoQuery once on an inline sample response and discards the filled bean; a
     * JSONException from the parse ends the program.
     */
    public static void main(String[] args) throws JSONException {
        String result = "{\"mckiApiQueryOutputBean\":{\"birthDate\":\"2015-04-01\",\"docID\":100000000000001,\"docIssueCountry\":\"HK\",\"docType\":\"PP\",\"expireDate\":\"2020-01-01\",\"gender\":\"M\",\"givenName\":\"Alex\",\"mobileNum\":10000000000,\"surName\":\"Sample\"}}";
        parseApiInfoQuery(result, new ApiQueryOutputBean());
    }
}
