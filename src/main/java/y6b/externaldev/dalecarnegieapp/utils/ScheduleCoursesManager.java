/*
 * Holds scheduled courses and groups them by the month of their start date. Courses come in
 * through addSchedule, either as separate strings or as a JSON object. getMonths lists the
 * distinct month names in date order, and getCourses(month) returns the courses matching one of
 * those names. Start dates are parsed with Utils.parseDate, and a course whose date does not parse
 * is left out of both.
 */
package y6b.externaldev.dalecarnegieapp.utils;

import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleCoursesManager {

    public static final String MONTH_FORMAT = "MMMM";
    private ArrayList<ScheduledCourse> courses = new ArrayList<>();

    public void addSchedule(String id, String name, String startdate, String enddate, String fromtime, String totime, String day, String link, String isSubed) {
        ScheduledCourse course = new ScheduledCourse(id, name, startdate, enddate, fromtime, totime, day, link, isSubed);
        courses.add(course);
    }

    public void addSchedule(JSONObject jCourse) throws JSONException {
        // JSON keys map to fields with other names: "course" to name and "issub" to isSubed. A
        // missing key throws JSONException, and nothing is added.
        ScheduledCourse course = new ScheduledCourse(jCourse.getString("id"), jCourse.getString("course"), jCourse.getString("startdate"), jCourse.getString("enddate"), jCourse.getString("fromtime"), jCourse.getString("totime"), jCourse.getString("days"), jCourse.getString("link"), jCourse.getString("issub"));
        courses.add(course);
    }

    public ArrayList<String> getMonths() {
        ArrayList<String> result = new ArrayList<>();

        try {
            TreeMap<Integer, String> tMonths = new TreeMap<>();
            Date date;
            String strMonth;
            Integer intMonth;

            for (ScheduledCourse course : courses) {
                date = Utils.parseDate(course.startdate);
                // A course whose start date does not parse is left out of the months.
                if (date == null)
                    continue;

                strMonth = (String) DateFormat.format(MONTH_FORMAT, date);
                // Keyed by year and month, so December comes before the next January.
                intMonth = Integer.parseInt((String) DateFormat.format("yyyyMM", date));
                tMonths.put(intMonth, strMonth);
            }
            // Keys are walked in ascending order, and a month name already in the result is
            // skipped. The same month in two years therefore appears once, at the position of the
            // earlier year.
            for (Integer key : tMonths.keySet())
                if (!result.contains(tMonths.get(key)))
                    result.add(tMonths.get(key));

        } catch (Exception e) {
            Utils.LogExceptionToServer(getClass().toString(), "get Months", e);
        }
        return result;
    }

    public static String getDateMonth(Date date) {
        return (String) DateFormat.format(MONTH_FORMAT, date);
    }

    public static String getDateMonth(String date) {
        Date fDate = Utils.parseDate(date);
        return (String) DateFormat.format(MONTH_FORMAT, fDate);
    }

    /**
     * Returns the first course with an equal id, or null.
     */
    public ScheduledCourse getCourse(String id) {
        for (ScheduledCourse course : courses) {
            if (course.id.equals(id))
                return course;
        }
        return null;
    }

    /**
     * Returns the live list, so changes made by the caller change this manager.
     */
    public ArrayList<ScheduledCourse> getCourses() {
        return courses;
    }

    public ArrayList<ScheduledCourse> getCourses(String month) {
        ArrayList<ScheduledCourse> courses = new ArrayList<>();
        Date date;
        String sMonth;

        for (ScheduledCourse course : this.courses) {
            date = Utils.parseDate(course.startdate);
            if (date == null)
                continue;
            sMonth = (String) DateFormat.format(MONTH_FORMAT, date);
            // The comparison ignores case, so "march" matches "March". Courses from every year
            // with that month name are returned together.
            if (sMonth.toLowerCase().equals(month.toLowerCase()))
                courses.add(course);
        }
        return courses;
    }

    public void clear(){
        courses.clear();
    }
}
