/*
 * Parses server JSON replies into static JSONArray fields that other code reads as shared state.
 * Each parse method stores null when the reply is null, empty or "[]", and also after a
 * JSONException. Otherwise it replaces its field with the new array. parseInstructors follows the
 * same rule but returns the array instead of storing it.
 */
package y6b.externaldev.dalecarnegieapp.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class DataParser {

    /**
     * Each field is null until its parse method runs, and again whenever the last reply had no
     * data or failed to parse.
     */
    public static JSONArray ScheduledCourses = null;
    public static JSONArray Courses = null;
    public static JSONArray Instructors = null;
    public static JSONArray Quotes = null;
    public static JSONArray WhitePages = null;

    public static void parseScheduleJson(String response) {
        if (response != null && !response.equals("[]") && !response.equals("")) {
            JSONTokener tokener = new JSONTokener(response);
            try {
                // A reply that is valid JSON but not an array, such as an object, throws
                // ClassCastException, here and in the other methods. It is not caught, and the
                // field keeps its previous value.
                ScheduledCourses = (JSONArray) tokener.nextValue();
            } catch (JSONException e) {
                Utils.LogExceptionToServer("Parse Data", "parseSchedule " + response, e);
                ScheduledCourses = null;
            }
        } else
            ScheduledCourses = null;
    }

    public static void parseQuotesJson(String response) {
        if (response != null && !response.equals("[]") && !response.equals("")) {
            JSONTokener tokener = new JSONTokener(response);
            try {
                Quotes = (JSONArray) tokener.nextValue();
            } catch (JSONException e) {
                Utils.LogExceptionToServer("Parse Data", "parseQuotes" + response, e);
                Quotes = null;
            }
        } else
            Quotes = null;
    }

    public static void parseWhitePagesJson(String response) {
        if (response != null && !response.equals("[]") && !response.equals("")) {
            JSONTokener tokener = new JSONTokener(response);
            try {
                WhitePages = (JSONArray) tokener.nextValue();
            } catch (JSONException e) {
                Utils.LogExceptionToServer("Parse Data", "parseWhitePages " + response, e);
                WhitePages = null;
            }
        } else
            WhitePages = null;
    }

    public static void parseCoursesJson(String response) {
        if (response != null && !response.equals("[]") && !response.equals("")) {
            JSONTokener tokener = new JSONTokener(response);
            try {
                Courses = (JSONArray) tokener.nextValue();
            } catch (JSONException e) {
                e.printStackTrace();
                Utils.LogExceptionToServer("Parse Data", "parseCourses " + response, e);
                Courses = null;
            }
        } else
            Courses = null;
    }

    public static JSONArray parseInstructors(String response) {
        // Starts as null, so a no-data reply returns null without any parsing.
        JSONArray result = null;
        if (response != null && !response.equals("[]") && !response.equals("")) {
            JSONTokener tokener = new JSONTokener(response);
            try {
                result = (JSONArray) tokener.nextValue();
            } catch (JSONException e) {
                Utils.LogExceptionToServer("Parse Data", "parseInstructors " + response, e);
                result = null;
            }
        }
        return result;
    }
}
