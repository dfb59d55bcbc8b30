// A stand-in for the school's server, which cannot be had here: plain HTTP on this machine, each action
// of actions.properties a parameterised query or update on an in-memory H2 database seeded from seed.sql.
// Started by the README's command and by the tests; the app reaches it through R.string.server_url.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchoolServer {

    public static final int PORT = 8765;
    private static final Pattern PARAMETER = Pattern.compile(":(\\w+)");
    private static final Properties actions = new Properties();
    private static Connection db;
    private static HttpServer server;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("School server stand-in on http://127.0.0.1:" + PORT + "/lorvador");
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        db = DriverManager.getConnection("jdbc:h2:mem:school;DATABASE_TO_UPPER=FALSE");
        db.createStatement().execute("RUNSCRIPT FROM 'stubs/seed.sql'");
        try (FileReader reader = new FileReader("stubs/actions.properties")) {
            actions.load(reader);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/lorvador", SchoolServer::answer);
        server.start();
    }

    private static synchronized void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            form.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        String answer;
        try {
            answer = run(form.get("action"), form);
        } catch (SQLException e) {
            answer = "Not done: " + e.getMessage();
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A query answers {"server_response":[rows], and a key for each "action.Key" query}; an update answers
     * the text of "action.done". Either answers "action.refused" where it finds or changes no row.
     */
    private static String run(String action, Map<String, String> form) throws SQLException {
        String sql = actions.getProperty(action);
        if (sql == null) {
            return "Unknown action " + action;
        }
        String refused = actions.getProperty(action + ".refused");
        if (!sql.startsWith("SELECT")) {
            try (PreparedStatement statement = statement(sql, form)) {
                return statement.executeUpdate() > 0 || refused == null ? actions.getProperty(action + ".done") : refused;
            }
        }
        String rows = query(sql, form);
        if (rows.equals("[]") && refused != null) {
            return refused;
        }
        StringBuilder json = new StringBuilder("{\"server_response\":").append(rows);
        for (String key : actions.stringPropertyNames()) {
            if (key.startsWith(action + ".") && !key.equals(action + ".done") && !key.equals(action + ".refused")) {
                json.append(",\"").append(key.substring(action.length() + 1)).append("\":").append(query(actions.getProperty(key), form));
            }
        }
        return json.append('}').toString();
    }

    private static PreparedStatement statement(String sql, Map<String, String> form) throws SQLException {
        List<String> names = new ArrayList<>();
        Matcher matcher = PARAMETER.matcher(sql);
        while (matcher.find()) {
            names.add(matcher.group(1));
        }
        PreparedStatement statement = db.prepareStatement(matcher.replaceAll("?"));
        for (int i = 0; i < names.size(); ++i) {
            statement.setString(i + 1, form.get(names.get(i)));
        }
        return statement;
    }

    private static String query(String sql, Map<String, String> form) throws SQLException {
        StringBuilder json = new StringBuilder("[");
        try (PreparedStatement statement = statement(sql, form); ResultSet rows = statement.executeQuery()) {
            int columns = rows.getMetaData().getColumnCount();
            while (rows.next()) {
                json.append(json.length() > 1 ? ",{" : "{");
                for (int i = 1; i <= columns; ++i) {
                    json.append(i > 1 ? "," : "").append(quote(rows.getMetaData().getColumnLabel(i))).append(':').append(quote(rows.getString(i)));
                }
                json.append('}');
            }
        }
        return json.append(']').toString();
    }

    private static String quote(String text) {
        if (text == null) {
            return "\"\"";
        }
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
    }
}
