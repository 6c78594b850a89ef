/*
 * Collects int codes for Handler messages, function selectors, tour states and airport types.
 * Values repeat across groups, and Java rejects duplicate case labels, so a single switch can hold
 * only one name per value.
 */
package com.norsavan.util;

/**
 * 所有handler的返回码集合
 */
public class MainHandlerCode {
	/**
	 * FORWARD_HOME shares 0 with CODE_UPDATE_API_OK and TYPE_DEFAULT.
	 */
	public static final int FORWARD_HOME = 0;
	public static final int FORWARD_TRAVEL = 10;
	public static final int FORWARD_SEAT=997;
    public static final int NOSELECT_PRINTER=101;
    public static final int ERROR_READ_PRINTER=102;
    public static final int EXCEPTION_PRINTER=103;
	
	/**
	 * The values 13, 11 and 12 here equal CODE_SEATRECV_OK, CODE_INPUT_OK and CODE_SEATRECV_START.
	 * A handler that sees 13 cannot tell CONFIRM_SEAT from CODE_SEATRECV_OK by value alone.
	 */
	public static final int CONFIRM_SEAT=13;
	public static final int SELECT_SEAT=11;
	public static final int CHECK_PRINT_BD=12;
	public static final int EDIT_PRINT_BD=140;
	public static final int HOUBU_OK=92;
	
    /**
     * Has the same value, 24, as CODE_ABORT_SESSION_ERROR.
     */
    public static final int CODE_SETUP_STATIC = 24;
    
    
    /**
     * Card-reader codes sit in the 1101 to 1109 range together with FIND_CARD_OVER, apart from the
     * small values used elsewhere.
     */
    public static final int IDR_CONNECT_FAIL = 1101;
    public static final int IDR_READCARD_SUCCESS = 1102;
    public static final int IDR_READCARD_FAIL = 1103;
    public static final int IDR_READING = 1104;

    public static final int CODE_CONNECT_SUCCESS = 31;
    public static final int CODE_CONNECT_FAILURE = 32;
    public static final int CODE_CREATEPAGE_FAILURE = 30;


    public static final int CODE_ABORT_START = 18;
    public static final int CODE_ABORT_OK = 19;
    public static final int CODE_ABORT_SESSION_ERROR = 24;


    public static final int CODE_CHECKIN_START = 14;
    public static final int CODE_CHECKIN_OK = 15;

    public static final int CODE_SESSION_ERROR = 22;

    public static final int CODE_UPDATE_API_OK = 0;
    public static final int CODE_UPDATE_API_SESSION_ERR = 2;
    public static final int CODE_EDIT_OK = 17;

    /**
     * 5 is also CODE_PRINTSUCCESS, FUNC_FLIGHTSTATE and TYPE_NGB.
     */
    public static final int CODE_QUERY_API_OK = 5;
    public static final int CODE_QUERY_API_SESSION_ERR = 6;

    public static final int CODE_RECHECK_START = 20;
    public static final int CODE_RECHECK_OK = 21;

    public static final int CODE_SESSION_EXCEPTION = 23;

    public static final int CODE_INPUT_OK = 11;
    public static final int CODE_SEATRECV_START = 12;
    public static final int CODE_SEATRECV_OK = 13;
    
    public static final int CODE_FLIGHTDETAIL_START = 901;
    public static final int CODE_FLIGHTDETAIL_ERR = 903;
    public static final int CODE_FLIGHTDETAIL_ERR_NAME = 904;

    public static final int CODE_GRPCKI_START = 25;
    public static final int CODE_GRPCKI_OK = 26;
    public static final int CODE_GRPCKI_ONE = 27;
    public static final int QUERY_BY_NAME_OK = 28;
    
    /**
     * 98 and 99 sit apart from the 25 to 28 group-checkin codes above.
     */
    public static final int CODE_GRPCKIALL_START = 98;
    public static final int CODE_GRPCKINALL_OK=99;
    
    
    /**
     * Pair and print states take 1 to 6, the same numbers as FUNC_CHECKIN to FUNC_GRPCKI. They are
     * only distinct within their own group.
     */
    public static final int CODE_PERSON_SESSION_ERR = 2101;
    public static final int CODE_PAIRINPROGRESS = 1;
    public static final int CODE_PAIRSUCCESS = 2;
    public static final int CODE_PAIRFAILURE = 3;
    public static final int CODE_PRINTINPROGRESS = 4;
    public static final int CODE_PRINTSUCCESS = 5;
    public static final int CODE_PRINTFAILURE = 6;
    public static final int CONTRY = 1000;
    public static final int CONTRY_residenceCountry = 1001;
    
    
    public static final int FUNC_CHECKIN=1;
    public static final int FUNC_EDIT=2;
    public static final int FUNC_ABORT= 3;
    public static final int FUNC_RECHECK=4;
    public static final int FUNC_FLIGHTSTATE=5;
    public static final int FUNC_GRPCKI=6;
    public static final int FIND_CARD_OVER = 1109;
    
    /**
     * Tour states 1 to 3 also overlap the FUNC_ codes and the pair codes.
     */
    public static final int TOURSTAT_OP=1;
    public static final int TOURSTAT_CI=2;
    public static final int TOURSTAT_OTHER=3;
    /**
     * 用各种type定义是哪个机场
     */
    public static final int TYPE_DEFAULT = 0; //默认机场
    public static final int TYPE_KMG = 1; //昆明长水机场
    public static final int TYPE_LAX = 2;
    public static final int TYPE_SHA = 3;
    public static final int TYPE_PVG = 4;
    public static final int TYPE_NGB = 5; //宁波机场
}
