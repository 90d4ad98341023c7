/*
 * Holds shared key strings and static helpers, and several of these keys serve as preference keys
 * for the getters below. Each getter checks its key with SharedPreferenceUtil first and returns an
 * empty string, or 0 for the post count, when the key is absent. isLogin reports a login only from
 * the stored flag. The two remaining helpers format a millisecond time with a caller's DateFormat
 * and test a string against a decimal-number pattern.
 */
package utils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import storage.SharedPreferenceUtil;

public class K {

    public static String status = "status";
    public static String success = "1";
    public static String fullname = "fullname";
    public static String mobileno = "mobileno";
    public static String city = "city";
    public static String sponsorcode = "sponsorcode";
    public static String message = "message";
    /**
     * This is a separate key from fullname: getFullname reads this one while getFullName reads
     * fullname, so the two methods can return different values.
     */
    public static String Name = "Name";
    public static String BOLD = "BOLD";
    public static String Normal = "Normal";


    public static String password = "password";

    public static String categorylist = "categorylist";
    public static String subcategorylist = "subcategorylist";
    public static String subcategoryid = "subcategoryid";
    public static String subcategory = "subcategory";
    public static String categoryid = "categoryid";
    public static String category = "category";
    public static String userid = "userid";
    public static String postlist = "postlist";
    public static String posttext = "posttext";
    public static String views = "views";
    public static String postby = "postby";
    public static String transactionlist = "transactionlist";
    public static String total = "total";
    public static String earningbypost = "earningbypost";
    public static String earningbyreferal = "earningbyreferal";

    public static String srno = "srno";

    public static String postCount = "postCount";
    public static String referalcount = "referalcount";


    /**
     * Returns true only when the IsLogin key is stored with true; a missing key and a stored false
     * both give false.
     */
    public static boolean isLogin() {
        if (SharedPreferenceUtil.contains(IsLogin)) {
            if (SharedPreferenceUtil.getBoolean(IsLogin,
                    false)) {
                return true;
            }
        }


        return false;
    }


    /**
     * The Calendar only carries the instant; the output's time zone and pattern come entirely from
     * dateFormat, so the same milliseconds can print differently under formats with different
     * zones.
     */
    public static String getDateFromMILI(long milliSeconds,
                                         DateFormat dateFormat) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return dateFormat.format(calendar.getTime());
    }


    /**
     * Declared after isLogin reads it; as a static final constant it is legal here and already set
     * when that method runs.
     */
    public static final String IsLogin = "IsLogin";


    public static final String IsGold= "IsGold";


    public static final String accountno = "accountno";


    public static final String bankname = "bankname";


    public static final String payeename = "payeename";


    public static final String ifscode="ifscode";


    public static final String FROM = "FROM";


    /**
     * These four values equal their names, so each constant and the text it stands for are the
     * same.
     */
    public final static String Cheque = "Cheque";

    public final static String NEFT = "NEFT";

    public final static String Cash = "Cash";

    public final static String REEDEM = "REEDEM";

    public static final String amount = "amount";


    public static final String date = "date";


    public static final String debit = "debit";

    public static final String transactionid = "transactionid";


    public static final String credit = "credit";


    public static final String transactiontype = "transactiontype";


    public static final String perticulars = "perticulars";


    public static final String balance = "balance";


    /**
     * Checks whether the text is an optionally signed decimal number
     * with a fractional part; invalid or null input yields false.
     */
    public static boolean isPositiveValue(String argEditText) {
        Pattern pattern = null;
        Matcher matcher = null;
        boolean isValid = false;

        try {
            // The fractional group is required: 12.5, +3.0 and -0.75 match, while 12, 12. and .5
            // do not, because matches needs the whole string to fit.
            pattern = Pattern.compile("(\\+|-)?([0-9]+(\\.[0-9]+))");
            matcher = pattern.matcher(argEditText);
            isValid = matcher.matches();
        } catch (Exception e) {
            isValid = false;
            e.printStackTrace();
        }
        return isValid;
    }

    /**
     * An absent key gives an empty string instead of the null default passed to getString; the
     * string getters below follow the same pattern with their own keys.
     */
    public static String getUserId() {
        if (SharedPreferenceUtil.contains(userid)) {
            return SharedPreferenceUtil.getString(userid, null);
        } else {
            return "";
        }
    }

    public static String getFullName() {
        if (SharedPreferenceUtil.contains(fullname)) {
            return SharedPreferenceUtil.getString(fullname, null);
        } else {
            return "";
        }
    }


    public static String getMobileNo() {
        if (SharedPreferenceUtil.contains(mobileno)) {
            return SharedPreferenceUtil.getString(mobileno, null);
        } else {
            return "";
        }
    }

    public static String getCity() {
        if (SharedPreferenceUtil.contains(city)) {
            return SharedPreferenceUtil.getString(city, null);
        } else {
            return "";
        }
    }

    public static String getSponceCode() {
        if (SharedPreferenceUtil.contains(sponsorcode)) {
            return SharedPreferenceUtil.getString(sponsorcode, null);
        } else {
            return "";
        }
    }

    /**
     * The referral count is stored and read as a string, unlike getPostCount, which reads an int.
     */
    public static String getReferalCount() {
        if (SharedPreferenceUtil.contains(referalcount)) {
            return SharedPreferenceUtil.getString(referalcount, null);
        } else {
            return "";
        }
    }

    public static String getSubCategoryId() {
        if (SharedPreferenceUtil.contains(subcategoryid)) {
            return SharedPreferenceUtil.getString(subcategoryid, null);
        } else {
            return "";
        }
    }

    /**
     * Unlike the string getters, this returns 0 for an absent key, the same value as its getInt
     * default.
     */
    public static int getPostCount() {
        if (SharedPreferenceUtil.contains(postCount)) {
            return SharedPreferenceUtil.getInt(postCount, 0);
        } else {
            return 0;
        }
    }


    public static String getFullname() {
        if (SharedPreferenceUtil.contains(Name)) {
            return SharedPreferenceUtil.getString(Name, null);
        } else {
            return "";
        }
    }

}
