/*
 * Wraps a java.util.TimeZone and names it through DynamicTimeZoneMapping.windowsToIana, whose rows
 * pair an IANA id in column 0 with a mapped name in column 1. The String constructor resolves a
 * mapped name first, then an exact IANA id, then a display name. getName maps back the other way.
 * The three listing methods include only rows whose IANA id the runtime recognises. Offsets are in
 * seconds, and isDST uses getLocalToUtcOffset to turn local times into UTC.
 */
package com.norrivia.MTools.android;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

public class DynamicTimeZone
{
    public static final String timezoneNameSeparator = " / ";

    private TimeZone zone = null;

    public DynamicTimeZone() throws Exception {
        zone = TimeZone.getDefault();
        if (zone == null) {
            throw new Exception("Default timezone is not known");
        }
    }

    /**
     * A null other leaves zone null.
     */
    public DynamicTimeZone(DynamicTimeZone other) throws Exception {
        if (other != null) this.zone = (TimeZone)other.zone.clone();
    }

    public DynamicTimeZone(String zoneName) throws Exception {
        int sep = zoneName.indexOf(timezoneNameSeparator);
        // Accepts the "mapped / long display" form from getAllTimeZoneDisplayNames; only the part
        // before " / " is looked up. sep > 0 keeps a name that starts with the separator whole.
        String mapName = sep > 0 ? zoneName.substring(0, sep) : zoneName;
        // TimeZone.getTimeZone falls back to GMT for unknown ids, so comparing getID() confirms
        // the id was recognised. On a mismatch zone is reset and later rows with the same mapped
        // name are still tried.
        for (int ii = 0; ii < DynamicTimeZoneMapping.windowsToIana.length; ii++) {
            if (DynamicTimeZoneMapping.windowsToIana[ii][1].equals(mapName)) {
                String ianaName = DynamicTimeZoneMapping.windowsToIana[ii][0];
                zone = TimeZone.getTimeZone(ianaName);
                if (zone != null) {
                    if (ianaName.equals(zone.getID())) break;
                }
                // not found
                zone = null;
            }
        }
        if (zone == null) {
            String[] zoneIds = TimeZone.getAvailableIDs();
            for (String id: zoneIds) {
                if (id.equals(zoneName)) {
                    zone = TimeZone.getTimeZone(id);
                    return;
                }
            }
            // Last resort: the first zone whose long or short, standard or daylight display name
            // equals the whole input.
            for (String id: zoneIds) {
                TimeZone tzz = TimeZone.getTimeZone(id);
                if (zoneName.equals(tzz.getDisplayName(false, tzz.LONG) ) ||
                    zoneName.equals(tzz.getDisplayName(false, tzz.SHORT)) ||
                    zoneName.equals(tzz.getDisplayName(true , tzz.LONG) ) ||
                    zoneName.equals(tzz.getDisplayName(true , tzz.SHORT)))
                {
                    zone = tzz;
                    return;
                }
            }
            throw new Exception("Timezone is not known: " + zoneName);
        }
    }

    public String getName() {
        // Returns the mapped name of the first row with this IANA id, or the IANA id itself when
        // no row has it.
        String result = zone.getID();
        String ianaId = zone.getID();
        for (int ii = 0; ii < DynamicTimeZoneMapping.windowsToIana.length; ii++) {
            if (DynamicTimeZoneMapping.windowsToIana[ii][0].equals(ianaId)) {
                result = DynamicTimeZoneMapping.windowsToIana[ii][1];
                break;
            }
        }
        return result;
    }

    public String getStandardName() {
        return zone.getDisplayName(false, zone.SHORT);
    }
    public String getDaylightName() {
        return zone.getDisplayName(true, zone.SHORT);
    }
    public String getDisplayName() {
        return zone.getDisplayName(false, zone.LONG);
    }

    /**
     * Yields null only when the copy constructor throws.
     */
    public DynamicTimeZone clone() {
        try {
            return new DynamicTimeZone(this);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != this.getClass()) {
            return false;
        }
        // Forwards to the DynamicTimeZone overload, which compares the wrapped zones.
        return equals((DynamicTimeZone)o);
    }

    @Override
    public int hashCode() {
        // Hashes the wrapped zone, in step with equals.
        return zone == null ? 0 : zone.hashCode();
    }

    public boolean equals(DynamicTimeZone otz) {
        return otz.zone == this.zone ||
               this.zone != null && this.zone.equals(otz.zone);
    }

    // takes TimeZone.getDefault()
    public static DynamicTimeZone getCurrent() throws Exception {
        return new DynamicTimeZone();
    }

    /**
     * Returns the sorted mapped names whose IANA id the runtime recognises; a row that throws is
     * skipped.
     */
    public static synchronized String[] getAllTimeZoneNames() throws Exception {
        ArrayList<String> result = new ArrayList<String>();
        for (int ii = 0; ii < DynamicTimeZoneMapping.windowsToIana.length; ii++) {
            try {
                String ianaId = DynamicTimeZoneMapping.windowsToIana[ii][0];
                TimeZone timeZone = TimeZone.getTimeZone(ianaId);
                if (timeZone != null) {
                    if (ianaId.equals(timeZone.getID())) {
                        result.add(DynamicTimeZoneMapping.windowsToIana[ii][1]);
                    }
                }
            }
            catch (Exception ex) {
                // not interested in an exception
            }
        }
        String[] arr = result.toArray(new String[result.size()]);
        Arrays.sort(arr);
        return arr;
    }

    public static synchronized String[] getAllTimeZoneDisplayNames() throws Exception {
        ArrayList<String> result = new ArrayList<String>();
        for (int ii = 0; ii < DynamicTimeZoneMapping.windowsToIana.length; ii++) {
            try {
                String ianaId = DynamicTimeZoneMapping.windowsToIana[ii][0];
                TimeZone timeZone = TimeZone.getTimeZone(ianaId);
                if (timeZone != null) {
                    if (ianaId.equals(timeZone.getID())) {
                        // Builds "mapped / long display name", the form the String constructor
                        // splits on timezoneNameSeparator.
                        String mapAndLong = new StringBuilder(128)
                                .append(DynamicTimeZoneMapping.windowsToIana[ii][1])
                                .append(timezoneNameSeparator)
                                .append(timeZone.getDisplayName(false, timeZone.LONG))
                                .toString();
                        result.add(mapAndLong);
                    }
                }
            } catch (Exception ex) {
                // not interested in an exception
            }
        }
        String[] arr = result.toArray(new String[result.size()]);
        Arrays.sort(arr);
        return arr;
    }

    public static synchronized String[] getAllTimeZoneLocalNames() throws Exception {
        ArrayList<String> result = new ArrayList<String>();
        for (int ii = 0; ii < DynamicTimeZoneMapping.windowsToIana.length; ii++) {
            try {
                String ianaId = DynamicTimeZoneMapping.windowsToIana[ii][0];
                TimeZone timeZone = TimeZone.getTimeZone(ianaId);
                if (timeZone != null) {
                    if (ianaId.equals(timeZone.getID())) {
                        result.add(timeZone.getDisplayName(false, timeZone.LONG));
                    }
                }
            }
            catch (Exception ex) {
                // not interested in an exception
            }
        }
        String[] arr = result.toArray(new String[result.size()]);
        Arrays.sort(arr);
        return arr;
    }


    public boolean supportsDST() {
        return zone.useDaylightTime();
    }

    public boolean isDST(long time, boolean utc) {
        // time is in seconds; a local time is first moved to UTC.
        if (!utc) time += getLocalToUtcOffset(time);
        return zone.inDaylightTime(new Date(time * 1000));
    }

    // current UTC time in seconds
    public long getUtcSecondsSince1970() {
        return System.currentTimeMillis() / 1000;
    }

    // utc seconds + this = local seconds
    public int getUtcToLocalOffset(long utc) {
        // Example: a zone at UTC+2 has getOffset 7200000 ms, which gives 7200.
        return zone.getOffset(utc * 1000) / 1000;
    }

    // local seconds + this = utc seconds
    public int getLocalToUtcOffset(long local) {
        // shall check if we are between dss switches
        int oToday = zone.getOffset(local * 1000 + 86400 * 1000);
        int oYesterday = zone.getOffset(local * 1000 - 86400 * 1000);
        int oDiff = oYesterday - oToday;
        if (oDiff == 0) {
            // not a dss switch
            return -oToday / 1000;
        }
        // The instant reduces to local*1000 - oYesterday, the UTC time if the earlier offset still
        // held. If the later offset already applies there, the later offset is used; otherwise the
        // earlier one is. Example: +3600 to +7200 checks one hour before local and returns -7200
        // or -3600.
        int oTomorrow = zone.getOffset(local * 1000 - oToday - oDiff);
        if (oTomorrow == oToday) {
            // not a dss switch
            return -oToday / 1000;
        }
        return -oYesterday / 1000;
    }
}
