/*
 * Tests for the flight, scanned-pass and roster helpers, each opened on the one SqlHelper taken
 * from the App instance. Each test first adds a flight through FlightSqlHelper and reads its
 * generated id. That id is the flight key of every pass row, which keeps rows of different flights
 * apart. After setUpdate, the tests open each helper again before querying it. Opening
 * FlightSqlHelper also prunes old flights, and the last test checks that this takes their pass and
 * roster rows with them.
 */
package com.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norsavan.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The gate scan tables on the app's SQLite: flights to scan, scanned boarding passes, the
 * downloaded roster, and their transit (_t) twins.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTablesTest {
    private SqlHelper sqlHelper;
    private String today;

    @Before
    public void setUp() {
        sqlHelper = App.getInstance().getSqlHelper();
        // Uses the same yyyy-MM-dd form as the pruned "2000-01-01" flight. Test flights dated
        // today are new enough to survive the prune done when FlightSqlHelper opens.
        today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @Test
    public void addFlightRecordScansAndCountThem() {
        int flightId = addFlight("MU5101", today);

        PassSqlHelper scans = new PassSqlHelper();
        scans.open(sqlHelper);
        scans.addAttribute(pass(flightId, 12, "31A", 0, "L"));
        scans.addAttribute(pass(flightId, 13, "31B", 0, "L"));
        scans.addAttribute(pass(flightId, 14, "32C", 1, "L"));
        // With statuses 0, 0 and 1 inserted, getCount(id, false) gives 2 and getCount(id, true)
        // gives 1.
        assertEquals(2, scans.getCount(flightId, false));
        assertEquals(1, scans.getCount(flightId, true));
        assertEquals("31B", scans.getCountXuhaoAndSeatNum(flightId, 13, "31B").seatnum);

        // a pass moved to the "down" list
        PassInfo down = pass(flightId, 13, "31B", 1, "L");
        // The row with boarding number 13 and seat 31B moves from status 0 to 1. The counts
        // therefore shift from 2/1 to 1/2.
        scans.setUpdate(down);
        scans.open(sqlHelper);
        assertEquals(1, scans.getCount(flightId, false));
        assertEquals(2, scans.getCount(flightId, true));

        // the roster, boarded once scanned
        AllPassSqlHelper roster = new AllPassSqlHelper();
        roster.open(sqlHelper);
        roster.addAttribute(pass(flightId, 12, "31A", 0, "L"));
        roster.addAttribute(pass(flightId, 20, "40A", 0, "T"));
        roster.setUpdate(pass(flightId, 12, "31A", 2, "L"));
        roster.open(sqlHelper);
        // Both roster rows count in getCountAll. Here the only "T" row still has status 0 and
        // getCountByT gives 0. In the transit test, the "T" row set to status 2 gives 1.
        assertEquals(2, roster.getCountAll(flightId));
        assertEquals(1, roster.getCount(flightId));
        assertEquals(0, roster.getCountByT(flightId));
    }

    @Test
    public void transitTablesKeepTheirOwnRows() {
        int flightId = addFlight("MU5102", today);

        PassSqlHelper_t scans = new PassSqlHelper_t();
        scans.open(sqlHelper);
        scans.addAttribute(pass(flightId, 7, "10A", 0, "T"));
        scans.addAttribute(pass(flightId, 8, "10B", 0, "T"));
        AllPassSqlHelper_t roster = new AllPassSqlHelper_t();
        roster.open(sqlHelper);
        roster.addAttribute(pass(flightId, 7, "10A", 0, "T"));
        roster.addAttribute(pass(flightId, 9, "11A", 0, "L"));
        roster.setUpdate(pass(flightId, 7, "10A", 2, "T"));
        // setUpdate closes the shared database; the screens open their helpers again
        roster.open(sqlHelper);
        scans.open(sqlHelper);

        // Both transit scans count for this flight, because setUpdate was called only on the
        // roster helper.
        assertEquals(2, scans.getCount(flightId, false));
        assertEquals(1, roster.getCountByT(flightId));
        assertEquals(1, roster.getPassInfoCountByT(flightId));
        assertEquals(2, roster.getCountAll(flightId));
        PassSqlHelper plain = new PassSqlHelper();
        plain.open(sqlHelper);
        // Rows added through PassSqlHelper_t do not appear in the PassSqlHelper counts, even for
        // the same flight id.
        assertEquals(0, plain.getCount(flightId, false));
    }

    @Test
    public void aRosterRowFoundOnceIsFoundAgain() {
        int flightId = addFlight("MU5106", today);
        AllPassSqlHelper roster = new AllPassSqlHelper();
        roster.open(sqlHelper);
        roster.addAttribute(pass(flightId, 20, "40A", 0, "T"));

        // The lookup takes a PassInfo as its probe. Feeding the returned row back in as a probe
        // finds the same row again.
        PassInfo found = roster.getInfo(pass(flightId, 20, "40A", 0, "T"));
        assertEquals("T", found.localThruIndicator);
        assertEquals("40A", roster.getInfo(found).seatnum);
    }

    @Test
    public void aScanChangesOnlyItsOwnFlight() {
        int first = addFlight("MU5103", today);
        int second = addFlight("MU5104", today);
        PassSqlHelper scans = new PassSqlHelper();
        scans.open(sqlHelper);
        scans.addAttribute(pass(first, 5, "20A", 0, "L"));
        scans.addAttribute(pass(second, 5, "21A", 0, "L"));

        scans.setUpdate(pass(first, 5, "20A", 1, "L"));
        scans.open(sqlHelper);
        assertEquals(1, scans.getCount(first, true));
        // The second flight's row has the same boarding number, 5, and still has status 0. The
        // update matched only the first flight's id.
        assertEquals(1, scans.getCount(second, false));
        assertEquals(0, scans.getCount(second, true));
    }

    @Test
    public void oldFlightsArePrunedWithAllTheirScanRows() {
        int old = addFlight("MU5105", "2000-01-01");
        PassSqlHelper scans = new PassSqlHelper();
        scans.open(sqlHelper);
        scans.addAttribute(pass(old, 1, "1A", 0, "L"));
        PassSqlHelper_t scansT = new PassSqlHelper_t();
        scansT.open(sqlHelper);
        scansT.addAttribute(pass(old, 1, "1A", 0, "T"));
        AllPassSqlHelper roster = new AllPassSqlHelper();
        roster.open(sqlHelper);
        roster.addAttribute(pass(old, 1, "1A", 0, "L"));
        AllPassSqlHelper_t rosterT = new AllPassSqlHelper_t();
        rosterT.open(sqlHelper);
        rosterT.addAttribute(pass(old, 1, "1A", 0, "T"));

        new FlightSqlHelper().open(sqlHelper); // prunes flights older than two days

        assertEquals(0, scans.getCount(old, false));
        assertEquals(0, scansT.getCount(old, false));
        assertEquals(0, roster.getCountAll(old));
        assertEquals(0, rosterT.getCountAll(old));
        // Once the roster row is pruned, haseLoad returns null for its flight id, boarding number
        // and seat.
        assertNull(roster.haseLoad(old, 1, "1A"));
    }

    private int addFlight(String flightNum, String date) {
        FlightSqlHelper flights = new FlightSqlHelper();
        flights.open(sqlHelper);
        PassInfo flight = new PassInfo();
        flight.flightNum = flightNum;
        flight.scanTime = date;
        flights.addAttribute(flight);
        // Checking for exactly one match first means get(0) below is the flight just added, not an
        // earlier one with the same number and date.
        assertEquals(1, flights.getCount(flightNum, date));
        return flights.getInfo(flightNum, date).get(0).id;
    }

    private static PassInfo pass(int flightId, int bdNum, String seat, int status, String thru) {
        PassInfo p = new PassInfo();
        // In pass rows, id holds the flight's generated id, not the pass row's own id.
        p.id = flightId;
        // Every pass gets the same flight number and date whatever flight it belongs to. Rows are
        // told apart only by the id above.
        p.flightNum = "MU5101";
        p.flightDate = "2026-01-01";
        p.bdNum = bdNum;
        p.seatnum = seat;
        p.scan_status = status;
        p.localThruIndicator = thru;
        p.pnr = "ABC123";
        return p;
    }
}
