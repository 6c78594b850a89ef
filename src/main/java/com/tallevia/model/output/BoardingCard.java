/*
 * Holds what a boarding card shows for one passenger and flight segment, with optional infant
 * details, as plain strings set through setters. Most accessors only store and return.
 * getBarcode1D and getBarcode2D fill their field on first read when StringUtil.isNullOrBlank
 * accepts it: the 1D data is built from airline, flight number, date, seat, departure city code
 * and boarding number, and the 2D data is copied from barcodeBasicItem. The computed value is
 * stored and reused, so those source fields must be set before either barcode getter is first
 * called. hasInfant is decided by infantName alone.
 */
package com.tallevia.model.output;

import com.tallevia.mcki.utils.PatchString;
import com.tallevia.mcki.utils.StringUtil;

import java.io.Serializable;

/**
 * 登机牌
 *
 */
public class BoardingCard implements Serializable {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 6637224161443792199L;
	
	/**
	 * 起飞时间
	 */
	private String departureTime;
	
	/**
	 * 到达时间
	 */
	private String arrivalTime;
	
	/**
	 * 登机流
	 */
	private String boardingStream;
	
	/**
	 * 旅客姓名-拼音
	 */
	private String psrEngName;
	
	/**
	 * 旅客姓名-汉字
	 */
	private String psrChnName;
	
	/**
	 * 航空公司
	 */
	private String airline;
	
	/**
	 * 航班号
	 */
	private String fltNumber;
	
	/**
	 * 航班日期
	 */
	private String fltDate;
	
	/**
	 * 旅客PNR
	 */
	private String psrPnr;
	
	/**
	 * 登机时间
	 */
	private String boardingTime;
	
	/**
	 * 座位号
	 */
	private String seatNumber;
	
	/**
	 * 登机口
	 */
	private String boardingGateNumber;
	
	/**
	 * 登机序号
	 */
	private String boardingNumber;
	
	/**
	 * 证件类型
	 */
	private String CertificateType;
	
	/**
	 * 证件号
	 */
	private String certificateNumber;
	
	/**
	 * 舱位
	 */
	private String cabin;
	
	/**
	 * 起飞城市英文名
	 */
	private String deptCityEngName;
	
	/**
	 * 起飞城市编号
	 */
	private String deptCityCode;
	
	/**
	 * 起飞城市中文名
	 */
	private String deptCityChnName;
	
	/**
	 * 到达城市英文名
	 */
	private String arriveCityEngName;
	
	/**
	 * 到达城市编号
	 */
	private String arriveCityCode;
	
	/**
	 * 到达城市中文名
	 */
	private String arriveCityChnName;

    /**
     * 电子客票号
     */
    private String etNumber;
    
    /**
     * 常客
     */
    private String psrFqt;
    
    /**
     * 共享代码
     */
    private String marketAirlineCode;
    
    /**
     * 共享航班号
     */
    private String marketFlightNumber;
    
    /**
     * 会员资料，优惠卡层级名称
     */
    private String PsrFqtLevel;
    
    /**
     * 联盟会员等级
     */
    private String allienceLevel;
    
    /**
     * 座位等级
     */
    private String seatLevel;
    
    /**
     * 基本二维码项
     */
    private String barcodeBasicItem;
    
    /**
     * 一维条码
     */
    private String barcode1D;
    
    /**
     * 二维条码数据
     */
    private String barcode2D;
    
    /**
     * 婴儿姓名
     */
    private String infantName;
    
    /**
     * 带婴儿旅客客票号
     */
    private String infantEtNumber;
    
    /**
     * 婴儿一维条码数据
     */
    private String infBarcode1D;
    
    /**
     * 婴儿二维条码数据
     */
    private String infBarcode2D;
    
    /**
     * 婴儿旅客座位
     */
    private String infSeatNumber;
    
    /**
     * 婴儿备注
     */
    private String infRemark;
    
    /**
     * 获取登机序号
     * @return 登机序号
     */
    public String getBoardingSequence() {
		// Reads boardingSequence, declared further down next to price; getBarcode1D uses
		// boardingNumber, not this field, so the sequence never reaches the barcode.
		return boardingSequence;
	}
    
	public void setBoardingSequence(String boardingSequence) {
		this.boardingSequence = boardingSequence;
	}
	
	/**
	 * price is kept as text and, like boardingSequence, is left out of toString.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
	
	/**
     * 登机序号
     */
    private String boardingSequence;
    
    private String price;

	public String getBoardingStream() {
		return boardingStream;
	}

	public void setBoardingStream(String boardingStream) {
		this.boardingStream = boardingStream;
	}

	public String getPsrEngName() {
		return psrEngName;
	}

	public void setPsrEngName(String psrEngName) {
		this.psrEngName = psrEngName;
	}

	public String getPsrChnName() {
		return psrChnName;
	}

	public void setPsrChnName(String psrChnName) {
		this.psrChnName = psrChnName;
	}

	public String getAirline() {
		return airline;
	}

	/**
	 * airline opens the 1D barcode string; changing it after getBarcode1D has stored a value does
	 * not alter that value.
	 */
	public void setAirline(String airline) {
		this.airline = airline;
	}

	public String getFltNumber() {
		return fltNumber;
	}

	/**
	 * fltNumber is passed to PatchString.addRight with width 5 and a space filler when the 1D
	 * barcode is built; a later change is not reflected once the barcode is stored.
	 */
	public void setFltNumber(String fltNumber) {
		this.fltNumber = fltNumber;
	}

	public String getPsrPnr() {
		return psrPnr;
	}

	public void setPsrPnr(String psrPnr) {
		this.psrPnr = psrPnr;
	}

	public String getBoardingTime() {
		return boardingTime;
	}

	public void setBoardingTime(String boardingTime) {
		this.boardingTime = boardingTime;
	}

	public String getSeatNumber() {
		return seatNumber;
	}

	/**
	 * seatNumber is passed to PatchString.addLeft with width 3 and a space filler when the 1D
	 * barcode is built.
	 */
	public void setSeatNumber(String seatNumber) {
		this.seatNumber = seatNumber;
	}

	public String getBoardingGateNumber() {
		return boardingGateNumber;
	}

	public void setBoardingGateNumber(String boardingGateNumber) {
		this.boardingGateNumber = boardingGateNumber;
	}

	public String getBoardingNumber() {
		return boardingNumber;
	}

	/**
	 * boardingNumber ends the 1D barcode after going through PatchString.addLeft with width 3 and
	 * a 0 filler.
	 */
	public void setBoardingNumber(String boardingNumber) {
		this.boardingNumber = boardingNumber;
	}

	public String getCertificateType() {
		return CertificateType;
	}

	public void setCertificateType(String certificateType) {
		CertificateType = certificateType;
	}

	public String getCertificateNumber() {
		return certificateNumber;
	}

	public void setCertificateNumber(String certificateNumber) {
		this.certificateNumber = certificateNumber;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}
	
	public String getCabin() {
		return cabin;
	}

	public void setCabin(String cabin) {
		this.cabin = cabin;
	}
	
	public String getDeptCityEngName() {
		return deptCityEngName;
	}

	public void setDeptCityEngName(String deptCityEngName) {
		this.deptCityEngName = deptCityEngName;
	}
	
	public String getDeptCityCode() {
		return deptCityCode;
	}

	/**
	 * deptCityCode enters the 1D barcode unchanged; if it is null, string concatenation writes the
	 * text null into the barcode.
	 */
	public void setDeptCityCode(String deptCityCode) {
		this.deptCityCode = deptCityCode;
	}

	public String getDeptCityChnName() {
		return deptCityChnName;
	}

	public void setDeptCityChnName(String deptCityChnName) {
		this.deptCityChnName = deptCityChnName;
	}

	public String getArriveCityEngName() {
		return arriveCityEngName;
	}

	public void setArriveCityEngName(String arriveCityEngName) {
		this.arriveCityEngName = arriveCityEngName;
	}

	public String getArriveCityCode() {
		return arriveCityCode;
	}

	public void setArriveCityCode(String arriveCityCode) {
		this.arriveCityCode = arriveCityCode;
	}

	public String getArriveCityChnName() {
		return arriveCityChnName;
	}

	public void setArriveCityChnName(String arriveCityChnName) {
		this.arriveCityChnName = arriveCityChnName;
	}

	public String getEtNumber() {
		return etNumber;
	}
	
	public String getFltDate() {
		return fltDate;
	}

	/**
	 * Only the first two characters of fltDate reach the 1D barcode, so a null value or one
	 * shorter than two characters makes getBarcode1D throw from substring.
	 */
	public void setFltDate(String fltDate) {
		this.fltDate = fltDate;
	}

	public void setEtNumber(String etNumber) {
		this.etNumber = etNumber;
	}

	public String getPsrFqt() {
		return psrFqt;
	}

	public void setPsrFqt(String psrFqt) {
		this.psrFqt = psrFqt;
	}

	public String getMarketAirlineCode() {
		return marketAirlineCode;
	}

	public void setMarketAirlineCode(String marketAirlineCode) {
		this.marketAirlineCode = marketAirlineCode;
	}

	public String getMarketFlightNumber() {
		return marketFlightNumber;
	}

	public void setMarketFlightNumber(String marketFlightNumber) {
		this.marketFlightNumber = marketFlightNumber;
	}

	public String getPsrFqtLevel() {
		return PsrFqtLevel;
	}

	public void setPsrFqtLevel(String psrFqtLevel) {
		PsrFqtLevel = psrFqtLevel;
	}

	public String getAllienceLevel() {
		return allienceLevel;
	}

	public void setAllienceLevel(String allienceLevel) {
		this.allienceLevel = allienceLevel;
	}

	public String getSeatLevel() {
		return seatLevel;
	}

	public void setSeatLevel(String seatLevel) {
		this.seatLevel = seatLevel;
	}

	public String getBarcodeBasicItem() {
		return barcodeBasicItem;
	}

	/**
	 * barcodeBasicItem becomes the 2D barcode only while barcode2D is still empty at a read, so
	 * set it before getBarcode2D is first called.
	 */
	public void setBarcodeBasicItem(String barcodeBasicItem) {
		this.barcodeBasicItem = barcodeBasicItem;
	}

    /**
     * Builds the value lazily by concatenating, in this order, airline, padded flight number,
     * first two characters of fltDate, padded seat, departure city code and padded boarding
     * number; for example a fltDate of 15MAR contributes 15.
     */
    public String getBarcode1D() {
    	// The build runs only when StringUtil.isNullOrBlank accepts the field, so a value given to
    	// setBarcode1D that it rejects is returned unchanged.
    	if (StringUtil.isNullOrBlank(barcode1D)){
    		// Writing the result back into the field caches it: later reads skip the build, and
    		// toString shows it only after this getter has run.
    		this.barcode1D = airline + PatchString.addRight(5, " ", fltNumber) + fltDate.substring(0,2) + PatchString.addLeft(3, " ", seatNumber) + deptCityCode + PatchString.addLeft(3, "0", boardingNumber);
    	}
        return barcode1D;
    }

    public void setBarcode1D(String barcode1D) {
        this.barcode1D = barcode1D;
    }

    public String getBarcode2D() {
    	// Falls back to barcodeBasicItem and stores that copy in barcode2D; if barcodeBasicItem is
    	// empty too, the check passes again on the next call and the copy is retried.
    	if (StringUtil.isNullOrBlank(barcode2D)){
        	this.barcode2D = this.barcodeBasicItem;
    	}
        return barcode2D;
    }

    public void setBarcode2D(String barcode2D) {
        this.barcode2D = barcode2D;
    }

    public String getInfantName() {
        return infantName;
    }

    public void setInfantName(String infantName) {
        this.infantName = infantName;
    }

    public String getInfantEtNumber() {
        return infantEtNumber;
    }

    public void setInfantEtNumber(String infantEtNumber) {
        this.infantEtNumber = infantEtNumber;
    }

    /**
     * Unlike getBarcode1D and getBarcode2D, the infant barcode getters have no fallback and return
     * exactly what was set.
     */
    public String getInfBarcode1D() {
        return infBarcode1D;
    }

    public void setInfBarcode1D(String infBarcode1D) {
        this.infBarcode1D = infBarcode1D;
    }

    public String getInfBarcode2D() {
        return infBarcode2D;
    }

    public void setInfBarcode2D(String infBarcode2D) {
        this.infBarcode2D = infBarcode2D;
    }

    public String getInfRemark() {
        return infRemark;
    }

    public void setInfRemark(String infRemark) {
        this.infRemark = infRemark;
    }

    public String getInfSeatNumber() {
        return infSeatNumber;
    }

    public void setInfSeatNumber(String infSeatNumber) {
        this.infSeatNumber = infSeatNumber;
    }
    
    /**
     * Goes through getInfantName, so an infant counts as present only when
     * StringUtil.isNullOrBlank rejects the name; the other infant fields are not consulted.
     */
    public boolean hasInfant(){
    	return !StringUtil.isNullOrBlank(this.getInfantName()); 
    }

	/**
	 * Lists every field except boardingSequence and price, reading barcode1D and barcode2D
	 * directly, so they print their stored value, possibly null, without the getters' fallback.
	 */
	@Override
	public String toString() {
		return "BoardingCard [departureTime=" + departureTime
				+ ", arrivalTime=" + arrivalTime + ", boardingStream="
				+ boardingStream + ", psrEngName=" + psrEngName
				+ ", psrChnName=" + psrChnName + ", airline=" + airline
				+ ", fltNumber=" + fltNumber + ", fltDate=" + fltDate
				+ ", psrPnr=" + psrPnr + ", boardingTime=" + boardingTime
				+ ", seatNumber=" + seatNumber + ", boardingGateNumber="
				+ boardingGateNumber + ", boardingNumber=" + boardingNumber
				+ ", CertificateType=" + CertificateType
				+ ", certificateNumber=" + certificateNumber + ", cabin="
				+ cabin + ", deptCityEngName=" + deptCityEngName
				+ ", deptCityCode=" + deptCityCode + ", deptCityChnName="
				+ deptCityChnName + ", arriveCityEngName=" + arriveCityEngName
				+ ", arriveCityCode=" + arriveCityCode + ", arriveCityChnName="
				+ arriveCityChnName + ", etNumber=" + etNumber + ", psrFqt="
				+ psrFqt + ", marketAirlineCode=" + marketAirlineCode
				+ ", marketFlightNumber=" + marketFlightNumber
				+ ", PsrFqtLevel=" + PsrFqtLevel + ", allienceLevel="
				+ allienceLevel + ", seatLevel=" + seatLevel
				+ ", barcodeBasicItem=" + barcodeBasicItem + ", barcode1D="
				+ barcode1D + ", barcode2D=" + barcode2D + ", infantName="
				+ infantName + ", infantEtNumber=" + infantEtNumber
				+ ", infBarcode1D=" + infBarcode1D + ", infBarcode2D="
				+ infBarcode2D + ", infRemark=" + infRemark
				+ ", infSeatNumber=" + infSeatNumber + "]";
	}
}
