/*
 * Builds each web service address by joining a base address, a shared service path and an endpoint
 * name. The base comes from a system property that is read once when the class loads, so the
 * property must be set before any of these fields is first used.
 */
package utils;

public abstract class Urls {
    /** The service's address; the system property shayriapp.baseUrl points it elsewhere (e.g. at the stub). */
    public static final String BASE_URL = System.getProperty("shayriapp.baseUrl", "https://api.example/");

    /**
     * Plain concatenation adds no separator, so a base supplied through the property needs its
     * trailing slash.
     */
    public static String WebService = BASE_URL + "webservices.asmx/";
    public static String Registration = WebService + "Registration";
    public static String Data = WebService + "Data";
    public static String Login = WebService + "Login";
    public static String PostView = WebService + "PostView";
    public static String Post = WebService + "Post";
    public static String WithDrawRequest = WebService + "WithDrawRequest";
    public static String Earning = WebService + "Earning";
    public static String PostTransactions = WebService + "PostTransactions";
    public static String ReferalTransactions = WebService + "ReferalTransactions";
    public static String ViewCountUpdate = WebService + "ViewCountUpdate";
    public static String Profile = WebService + "Profile";
}
