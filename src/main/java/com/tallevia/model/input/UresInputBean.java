package com.tallevia.model.input;

/**
 * Carries each code-share flight field twice, once with the old prefix and once without. Date,
 * origin, destination, ticket and name are single fields shared by both sets.
 */
public class UresInputBean {
	
	private String oldAirlineCode;		//	代码共享旧配置图航班航空公司简码 ： 旧航班号配置图的Input
	private String oldFlightNumber;		//			"						"         代码 ： 	"				" 
	private String FlightDate;			//	航班日期 
	private String FromCity;			//	起飞地
	private String oldFlightClass;		//	代码共享旧配置图舱位			
	private String TKTNumber;			//	票号
	private String AirlineCode;			//	代码共享新配置图航班的航空公司简码 ： 新航班号配置图的Input
	private String FlightNumber;		//			"					"	  代码 ： 	"				" 
	private String ToCity;				//	目的地
	private String FlightClass;			//	代码共享新配置图舱位
	private String PassengerName;		//  乘机人姓名
	/**
	 * The value 1 holds for beans built with either constructor.
	 */
	private int psrNum=1;				//	乘机人数，默认放一个人
	
	public UresInputBean(){}
	
	public UresInputBean(String oldAirlineCode, String oldFlightNumber,
			String flightDate, String fromCity, String oldFlightClass,
			String tKTNumber, String airlineCode, String flightNumber,
			String toCity, String flightClass) {
		super();
		this.oldAirlineCode = oldAirlineCode;
		this.oldFlightNumber = oldFlightNumber;
		FlightDate = flightDate;
		FromCity = fromCity;
		this.oldFlightClass = oldFlightClass;
		TKTNumber = tKTNumber;
		AirlineCode = airlineCode;
		FlightNumber = flightNumber;
		ToCity = toCity;
		FlightClass = flightClass;
		
		// Unlike the no-arg constructor, this one sets the name to an empty string. Code that
		// branches on a null name therefore sees different values depending on which
		// constructor built the bean. The passenger count keeps the default of one.
		PassengerName = "";
		psrNum = 1;
	}


	public String getOldAirlineCode() {
		return oldAirlineCode;
	}

	public void setOldAirlineCode(String oldAirlineCode) {
		this.oldAirlineCode = oldAirlineCode;
	}

	public String getOldFlightNumber() {
		return oldFlightNumber;
	}

	public void setOldFlightNumber(String oldFlightNumber) {
		this.oldFlightNumber = oldFlightNumber;
	}

	public String getFlightDate() {
		return FlightDate;
	}

	public void setFlightDate(String flightDate) {
		FlightDate = flightDate;
	}

	public String getFromCity() {
		return FromCity;
	}

	public void setFromCity(String fromCity) {
		FromCity = fromCity;
	}

	public String getOldFlightClass() {
		return oldFlightClass;
	}

	public void setOldFlightClass(String oldFlightClass) {
		this.oldFlightClass = oldFlightClass;
	}

	public String getTKTNumber() {
		return TKTNumber;
	}

	public void setTKTNumber(String tKTNumber) {
		TKTNumber = tKTNumber;
	}

	public String getAirlineCode() {
		return AirlineCode;
	}

	public void setAirlineCode(String airlineCode) {
		AirlineCode = airlineCode;
	}

	public String getFlightNumber() {
		return FlightNumber;
	}

	public void setFlightNumber(String flightNumber) {
		FlightNumber = flightNumber;
	}

	public String getToCity() {
		return ToCity;
	}

	public void setToCity(String toCity) {
		ToCity = toCity;
	}

	public String getFlightClass() {
		return FlightClass;
	}

	public void setFlightClass(String flightClass) {
		FlightClass = flightClass;
	}

	public String getPassengerName() {
		return PassengerName;
	}

	public void setPassengerName(String passengerName) {
		PassengerName = passengerName;
	}

	public int getPsrNum() {
		return psrNum;
	}

	public void setPsrNum(int psrNum) {
		this.psrNum = psrNum;
	}
}
