// Stands in for the school app's backend (the PHP endpoints), for tests and the start command:
// serves every request of shared/protocol.md over http (127.0.0.1:80) and https (127.0.0.1:443),
// routed by path and the `case` form field whatever the host name, from one in-memory store.
package schoolbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SchoolBackend {

    private static final SchoolStore STORE = new SchoolStore();
    private static boolean started;

    private SchoolBackend() {
    }

    /** Starts both servers once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            SSLContext ssl = sslContext();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https;
            try {
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            } catch (IOException e) {
                http.stop(0);
                throw e;
            }
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", SchoolBackend::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "school-backend");
                    t.setDaemon(true);
                    return t;
                }));
            }
            // Started from a daemon thread, whose daemon state the servers' dispatcher threads
            // take over: they do not keep a JVM alive (main waits on its own).
            Thread starter = new Thread(() -> {
                http.start();
                https.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            started = true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("School backend stand-in on http://127.0.0.1:80 and https://127.0.0.1:443");
        Thread.currentThread().join();
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = System.getProperty("schoolbackend.storepass", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("schoolbackend.keystore", "target/backend.p12"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        // Plain "TLS" from whichever provider comes first: forcing one breaks TLS under Robolectric.
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // One engine now, so the JDK's TLS classes initialise before Robolectric puts Conscrypt
        // first (their EC set-up fails under Conscrypt when the first https request comes later).
        ssl.createSSLEngine();
        return ssl;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try (InputStream in = exchange.getRequestBody()) {
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
            synchronized (STORE) {
                reply = route(exchange.getRequestURI().getPath(), params);
            }
            if (reply == null) {
                status = 404;
                reply = "Not Found";
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            reply = "Bad Request";
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = "Server Error";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        boolean json = reply.startsWith("[") || reply.startsWith("{");
        exchange.getResponseHeaders().set("Content-Type", (json ? "application/json" : "text/html") + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The reply to one request, or null when no operation answers on that path and case. */
    static String route(String path, Map<String, String> p) {
        switch (path) {
            case "/login.php":
                return "teacherlogin".equals(p.get("case")) ? STORE.teacherLogin(p) : null;
            case "/api.php":
            case "/portal.php":
                // portal.php is asked only for getclasses; it shares api.php's cases.
                return apiCase(p);
            case "/portal_testing_services/attendance.php":
                return STORE.attendanceReport(p);
            case "/testing_services/AllAttendanceUpload.php":
                return STORE.saveAttendance(p, true);
            case "/testing_services/testtypes_insert.php":
                return STORE.saveTest(p);
            case "/testing_services/testresults_insert.php":
                return STORE.saveResult(p);
            case "/testing_services/all_testtypes_fetch.php":
                return STORE.getTeacherTests(p);
            case "/testing_services/all_testresults_fetch.php":
                return STORE.getTeacherResults(p);
            case "/testing_services/testtypes_fetch.php":
                return STORE.getTests(p);
            case "/testing_services/testresults_fetch.php":
                return STORE.getTestResults(p);
            case "/testing_services/delete_test.php":
                return STORE.deleteTest(p);
            default:
                return null;
        }
    }

    private static String apiCase(Map<String, String> p) {
        String c = p.get("case");
        if (c == null) {
            return null;
        }
        switch (c) {
            case "getclasses": return STORE.getClasses(p);
            case "addclasses": return STORE.addClass(p);
            case "editclasses": return STORE.editClass(p);
            case "deleteclasses": return STORE.deleteClass(p);
            case "getsubjects": return STORE.getSubjects(p);
            case "addsubjects": return STORE.addSubject(p);
            case "editsubjects": return STORE.editSubject(p);
            case "deletesubjects": return STORE.deleteSubject(p);
            case "getteacherslist": return STORE.getTeachers(p);
            case "addteacher": return STORE.addTeacher(p);
            case "editteacher": return STORE.editTeacher(p);
            case "deleteteacher": return STORE.deleteTeacher(p);
            case "getstudents": return STORE.getStudents(p);
            case "addstudent": return STORE.addStudent(p);
            case "editstudents": return STORE.editStudent(p);
            case "deletestudent": return STORE.deleteStudent(p);
            case "getstudentprofilepicture": return STORE.getStudentPicture(p);
            case "getattendance": return STORE.getAttendance(p);
            case "addattendance": return STORE.saveAttendance(p, false);
            case "updateAttendanceRecord": return STORE.updateAttendance(p);
            case "getattendancedatewise": return STORE.getAttendanceDatewise(p);
            case "getStudentsViaIds": return STORE.getStudentsByIds(p);
            case "delete_attendance": return STORE.deleteAttendance(p);
            case "getfeedbackdatewise": return STORE.getFeedbackDatewise(p);
            case "getattendanceofstudent": return STORE.getStudentAttendance(p);
            case "changepasswordteacher": return STORE.changePassword(p);
            default: return null;
        }
    }

    /** application/x-www-form-urlencoded, UTF-8; a later field of the same name wins. */
    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
