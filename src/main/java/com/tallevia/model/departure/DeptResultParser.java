/*
 * Turns the JSON text of pushed passenger trip records into Tsdata trees. The two top-level
 * methods read the "return" object's "tsdataList", as one object or as an array, and hand each
 * nested section on as text to a sub-parser, which parses that text again. The nesting runs from
 * ticket to fare group, then to price and taxes, then to single amounts, and from departure info
 * to check-in and boarding. Each parser creates its result first, then catches and logs
 * JSONException, so a missing or malformed section yields an object with unset fields rather than
 * an exception. All methods are static and share no state, and the list variant also filters items
 * by the segment's departure date.
 */
package com.tallevia.model.departure;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@NBSInstrumented
public class DeptResultParser {

	/**
	 * Expects "tsdataList" to be a single object, whereas parsePassengerInfoList wants an array
	 * there, and no date filter applies here. If the outer text does not parse, the returned
	 * Tsdata has every field null.
	 */
	public static Tsdata parsePassengerInfoObject(String jsonObj) {
		Tsdata result = new Tsdata();
		JSONObject json;
		try {
			// Callers must pass text with a "return" object that holds a "tsdataList" object,
			// because optJSONObject yields null otherwise and the next lines dereference its
			// result.
			json = NBSJSONObjectInstrumentation.init(jsonObj).optJSONObject("return");
			JSONObject tsdataObject = json.optJSONObject("tsdataList");
			result.setCreateTime(tsdataObject.optString("createTime"));
			result.setLastEvent(tsdataObject.optString("lastEvent"));
			result.setLastUpdateTime(tsdataObject.optString("lastUpdateTime"));
			result.setStamp(tsdataObject.optString("stamp"));
			result.setUptm(tsdataObject.optString("uptm"));
			result.setLastSubEvent(tsdataObject.optString("lastSubEvent"));
			result.setNewval(tsdataObject.optString("newval"));
			result.setOldval(tsdataObject.optString("oldval"));
			// Nested sections go on as text: optString turns a nested object into its JSON form
			// and a missing key into the empty string. The sub-parser fails to parse the empty
			// string and answers with an object whose fields are all unset.
			result.setBook(parseBook(tsdataObject.optString("book")));
			result.setCust(parseCust(tsdataObject.optString("cust")));
			result.setSeg(parseSeg(tsdataObject.optString("seg")));
			result.setTicket(parseTicket(tsdataObject.optString("ticket")));
			result.setDepartureInfo(parseDepartureInfo(tsdataObject.optString("departureInfo")));
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return result;
	}

	/**
	 * Applies the same field mapping as parsePassengerInfoObject to each element of the tsdataList
	 * array, and adds an item to the result only if it passes the departure-date check.
	 */
	public static List<Tsdata> parsePassengerInfoList(String jsonObj) {
		List<Tsdata> result = new ArrayList<Tsdata>();
		JSONObject json;
		try {
			json = NBSJSONObjectInstrumentation.init(jsonObj).optJSONObject("return");
			JSONArray tsdataArray = json.optJSONArray("tsdataList");
			new Gson();
			// A non-object element makes getJSONObject throw, and the outer catch then ends the
			// loop, so the returned list holds only the items kept before that element.
			for (int i = 0; i < tsdataArray.length(); i++) {
				Tsdata item = new Tsdata();
				JSONObject tsdataObject = tsdataArray.getJSONObject(i);
				item.setCreateTime(tsdataObject.optString("createTime"));
				item.setLastEvent(tsdataObject.optString("lastEvent"));
				item.setLastUpdateTime(tsdataObject.optString("lastUpdateTime"));
				item.setStamp(tsdataObject.optString("stamp"));
				item.setUptm(tsdataObject.optString("uptm"));
				item.setLastSubEvent(tsdataObject.optString("lastSubEvent"));
				item.setNewval(tsdataObject.optString("newval"));
				item.setOldval(tsdataObject.optString("oldval"));
				item.setBook(parseBook(tsdataObject.optString("book")));
				item.setCust(parseCust(tsdataObject.optString("cust")));
				item.setSeg(parseSeg(tsdataObject.optString("seg")));
				item.setTicket(parseTicket(tsdataObject.optString("ticket")));
				item.setDepartureInfo(parseDepartureInfo(tsdataObject.optString("departureInfo")));
				
				//推送行程开始日期小于今天时，则认为行程结束，此条数据不保存。
				String departureDate = item.getSeg().getDepartureDate();
				// Pattern letter Z reads a numeric offset with no colon, such as +0800, which is
				// why the next line rewrites the input first.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
				try {
					// The regex touches only a trailing offset, so +08:00 becomes +0800; the rest
					// of the string is parsed unchanged.
					Date deptDate = df.parse(departureDate.replaceFirst("([+-]\\d{2}):(\\d{2})$", "$1$2"));
					
					Date curDate = new Date();//获取当前时间  
				      
				    Calendar cal = Calendar.getInstance();    
				    cal.setTime(curDate);    
				    // Going back one unit of Calendar.DATE steps back one calendar day in the
				    // device's default zone. For example, a departure 20 hours ago is kept and one
				    // 30 hours ago is dropped.
				    cal.add(Calendar.DATE, -1);    
				  
				    Date dayBefore = cal.getTime(); //一天前的时间
				    // The comparison is between exact instants, not calendar days, and a departure
				    // exactly at the cutoff is kept.
				    if(deptDate.getTime() >= dayBefore.getTime()){
				    	result.add(item);
				    }
				} catch (ParseException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return result;
	}

	/**
	 * Copies the ticket's text fields from keys of the same name and passes fareGroup on as text
	 * to parseFareGroup. If the ticket text does not parse, every field comes back unset.
	 */
	public static Ticket parseTicket(String jsonObj) {
		Ticket result = new Ticket();
		JSONObject ticketObject;
		try {
			ticketObject = NBSJSONObjectInstrumentation.init(jsonObj);
			result.setEndorsement(ticketObject.optString("endorsement"));
			result.setFormOfPayment(ticketObject.optString("formOfPayment"));
			result.setIssueDate(ticketObject.optString("issueDate"));
			result.setIssueOffice(ticketObject.optString("issueOffice"));
			result.setTicketSource(ticketObject.optString("ticketSource"));
			result.setTicketType(ticketObject.optString("ticketType"));
			result.setIataCode(ticketObject.optString("iataCode"));
			result.setTicketNumber(ticketObject.optString("ticketNumber"));
			result.setFareGroup(parseFareGroup(ticketObject.optString("fareGroup")));
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return result;
	}

	/**
	 * parsePriceData and parseTaxData always return an object, never null, so a fare group built
	 * from parsed text always has both parts, though either may be empty.
	 */
	private static TicketFareGroup parseFareGroup(String jsonObj) {
		TicketFareGroup result = new  TicketFareGroup();
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(jsonObj);
			result.setPrice(parsePriceData(json.optString("price")));
			result.setTaxes(parseTaxData(json.optString("taxes")));
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return result;
	}

	/**
	 * tax may arrive as an array or as a single object, and either way the result holds a list.
	 * The chosen branch parses the string again. An empty or unparsable string leaves tax null.
	 */
	private static TaxData parseTaxData(String jsonObj) {
		TaxData result = new TaxData();
		try {
			// A fresh tokener reports whether the top level is an object, an array or a bare
			// value. For an array or a bare value neither branch below runs, and tax stays null.
			Object json = new JSONTokener(jsonObj).nextValue();
			List<FareGroupChild> taxList = new ArrayList<>();
			if (json instanceof JSONObject && ((JSONObject) json).optJSONArray("tax") != null) {
				JSONArray taxArray = NBSJSONObjectInstrumentation.init(jsonObj).optJSONArray("tax");
				// If any element is not an object, getJSONObject throws and the catch skips
				// setTax, so entries already parsed into taxList are lost.
				for (int i =0; i < taxArray.length(); i++) {
					// Each element goes back to text through the instrumentation's toString so
					// that parseFareGroupChild can parse it again.
					taxList.add(parseFareGroupChild(!(taxArray.getJSONObject(i) instanceof JSONObject) ? taxArray.getJSONObject(i).toString() : NBSJSONObjectInstrumentation.toString(taxArray.getJSONObject(i))));
				}
				result.setTax(taxList);
			} else if (json instanceof JSONObject) {
				JSONObject taxObject = NBSJSONObjectInstrumentation.init(jsonObj);
				// When tax is a single object, its text becomes a one-entry list. When tax is
				// missing, a string or a number, the list still gets one entry with nothing set.
				taxList.add(parseFareGroupChild(taxObject.optString("tax")));
				result.setTax(taxList);
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return result;
	}

	/**
	 * fare and total are read independently, and a missing one yields a FareGroupChild with
	 * nothing set rather than null.
	 */
	private static PriceData parsePriceData(String jsonObj) {
		PriceData result = new PriceData();
		try {
			JSONObject priceObject = NBSJSONObjectInstrumentation.init(jsonObj);
			result.setFare(parseFareGroupChild(priceObject.optString("fare")));
			result.setTotal(parseFareGroupChild(priceObject.optString("total")));
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return result;
	}

	private static FareGroupChild parseFareGroupChild(String jsonObj) {
		FareGroupChild result = new FareGroupChild();
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(jsonObj);
			// optInt gives 0 when amount is missing or not numeric and drops any fraction, so 12.5
			// is stored as 12, while a string such as "12" becomes 12.
			result.setAmount(json.optInt("amount"));
			result.setNature(json.optString("nature"));
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return result;
	}

	/**
	 * Copies each segment key into the field of the same name, with missing keys becoming empty
	 * strings. If the seg text does not parse, every field, including departureDate which
	 * parsePassengerInfoList reads next, is left null.
	 */
	public static Seg parseSeg(String jsonObj) {
		Seg result = new Seg();
		JSONObject segObject;
		try {
			segObject = NBSJSONObjectInstrumentation.init(jsonObj);
			result.setActionCode(segObject.optString("actionCode"));
			result.setSuffix(segObject.optString("suffix"));
			result.seteMDCouponStatus(segObject.optString("eMDCouponStatus"));
			result.setInvoluntaryIndicator(segObject.optString("involuntaryIndicator"));
			result.setFlightNumber(segObject.optString("flightNumber"));
			result.setOpFlightNumber(segObject.optString("opFlightNumber"));
			result.setNotValidAfter(segObject.optString("notValidAfter"));
			result.setNotValidBefore(segObject.optString("notValidBefore"));
			result.setBaggageAllowance(segObject.optString("baggageAllowance"));
			result.setArrivalAirPort(segObject.optString("arrivalAirPort"));
			result.setArrivalDate(segObject.optString("arrivalDate"));
			result.setArrivalTime(segObject.optString("arrivalTime"));
			result.setDepartureAirPort(segObject.optString("departureAirPort"));
			result.setDepartureDate(segObject.optString("departureDate"));
			result.setDepartureTime(segObject.optString("departureTime"));
			result.setCarrier(segObject.optString("carrier"));
			result.setClazz(segObject.optString("clazz"));
			result.setCompartment(segObject.optString("compartment"));
			result.setCouponNumber(segObject.optString("couponNumber"));
			result.setCouponStatus(segObject.optString("couponStatus"));
			result.setOpCarrier(segObject.optString("opCarrier"));
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return result;
	}

	/**
	 * Copies every key as text, recordDate included, without checking any format.
	 */
	public static Book parseBook(String jsonObj) {
		Book result = new Book();
		JSONObject bookObject;
		try {
			bookObject = NBSJSONObjectInstrumentation.init(jsonObj);
			result.setBookingOffice(bookObject.optString("bookingOffice"));
			result.setIataCode(bookObject.optString("iataCode"));
			result.setGdsCode(bookObject.optString("gdsCode"));
			result.setGdsRecord(bookObject.optString("gdsRecord"));
			result.setGroup(bookObject.optString("group"));
			result.setGroupName(bookObject.optString("groupName"));
			result.setRecordDate(bookObject.optString("recordDate"));
			result.setRecord(bookObject.optString("record"));
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return result;
	}

	/**
	 * Copies the scalar customer keys first, then reads documents, which may be an array or a
	 * single object.
	 */
	public static Cust parseCust(String jsonObj) {
		Cust result = new Cust();
		JSONObject customerObject;
		try {
			customerObject = NBSJSONObjectInstrumentation.init(jsonObj);
			result.setGender(customerObject.optString("gender"));
			result.setNaGivenName(customerObject.optString("naGivenName"));
			result.setGivenName(customerObject.optString("givenName"));
			result.setSurName(customerObject.optString("surName"));
			result.setIdtype(customerObject.optString("idtype"));
			result.setNumber(customerObject.optString("number"));
			result.setType(customerObject.optString("type"));
			// optString yields the empty string when documents is absent, so the isEmpty check
			// skips the tokenizer and documents stays unset.
			String document = customerObject.optString("documents");
			if (!TextUtils.isEmpty(document)) {// parse multiple document
				// The value's shape decides the branch: an array gives a list, an object gives a
				// single parsed document, and a bare string or number sets nothing.
				Object json = new JSONTokener(document).nextValue();
				if (json instanceof JSONArray) {
					List<CustDocument> docList = new ArrayList<CustDocument>();
					JSONArray docArray = (JSONArray) json;
					// A non-object element makes getJSONObject throw; the method's catch then
					// skips setDocuments, but the scalar fields set above are kept.
					for (int i = 0; i < ((JSONArray) json).length(); i++) {
						docList.add(parseCustDocument(!(docArray.getJSONObject(i) instanceof JSONObject) ? docArray.getJSONObject(i).toString() : NBSJSONObjectInstrumentation.toString(docArray.getJSONObject(i))));
					}
					result.setDocuments(docList);
				} else if (json instanceof JSONObject) {
					// parseCustDocument parses the original document text again rather than
					// reusing the tokenizer's object.
					result.setDocuments(parseCustDocument(document));
				}
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return result;
	}

	/**
	 * Follows the same copy pattern as the other parsers; if the text does not parse, the returned
	 * document has every field null.
	 */
	public static CustDocument parseCustDocument(String jsonObj) {
		CustDocument document = new CustDocument();
		JSONObject docObject;
		try {
			docObject = NBSJSONObjectInstrumentation.init(jsonObj);
			document.setBirthDay(docObject.optString("birthDay"));
			document.setGender(docObject.optString("gender"));
			document.setIssueCountry(docObject.optString("issueCountry"));
			document.setNationalityCountry(docObject.optString("nationalityCountry"));
			document.setGivenName(docObject.optString("givenName"));
			document.setSurName(docObject.optString("surName"));
			document.setInitial(docObject.optString("initial"));
			document.setPassportHolder(docObject.optString("passportHolder"));
			document.setNumber(docObject.optString("number"));
			document.setType(docObject.optString("type"));
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return document;
	}

	/**
	 * Reads the lowercase checkin key only. A check-in without a status (or none at all) is
	 * no check-in: the info's check-in stays null.
	 */
	public static DepartureInfo parseDepartureInfo(String jsonObj) {
		DepartureInfo info = new DepartureInfo();
		JSONObject departureObject;
		try {
			departureObject = NBSJSONObjectInstrumentation.init(jsonObj);
			CheckInInfo checkIn = parseCheckInInfo(departureObject.optString("checkin"));
			info.setCheckIn(TextUtils.isEmpty(checkIn.getStatus()) ? null : checkIn);
			// Boarding info gets no such check: a missing boardingInfo key still yields a
			// BoardingInfo with nothing set.
			info.setBoardingInfo(parseBoardingInfo(departureObject.optString("boardingInfo")));
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return info;
	}

	/**
	 * Returns an object even when the text does not parse, with status then null, which
	 * TextUtils.isEmpty treats as empty just like "".
	 */
	public static CheckInInfo parseCheckInInfo(String jsonObj) {
		CheckInInfo checkInInfo = new CheckInInfo();
		JSONObject checkInObject;
		try {
			checkInObject = NBSJSONObjectInstrumentation.init(jsonObj);
			checkInInfo.setBaggage(checkInObject.optString("baggage"));
			checkInInfo.setCheckInCity(checkInObject.optString("checkInCity"));
			checkInInfo.setCheckInDate(checkInObject.optString("checkInDate"));
			checkInInfo.setLocation(checkInObject.optString("location"));
			checkInInfo.setStatus(checkInObject.optString("status"));
			checkInInfo.setGate(checkInObject.optString("gate"));
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return checkInInfo;
	}

	/**
	 * gate here comes from the boardingInfo section; the check-in section has its own gate key,
	 * which is stored separately.
	 */
	public static BoardingInfo parseBoardingInfo(String jsonObj) {
		BoardingInfo info = new BoardingInfo();
		JSONObject boardingObject;
		try {
			boardingObject = NBSJSONObjectInstrumentation.init(jsonObj);
			info.setBoardingNumber(boardingObject.optString("boardingNumber"));
			info.setGate(boardingObject.optString("gate"));
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return info;
	}

}
