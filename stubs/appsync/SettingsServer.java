package appsync;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Working replacement of the apps' settings server, on 127.0.0.1. GET
 * /appsync/get_app_details.php?package_name=P answers the JSON array of the records in the data
 * file (a JSON array of flat records: id, package_name, rate_us, ads) whose package_name is P,
 * empty when none is. The file is read on each request, so an edit takes effect at once.
 *
 * Run: java stubs/appsync/SettingsServer.java PORT [DATA_FILE]
 */
public class SettingsServer {
    private static final Pattern RECORD = Pattern.compile("\\{[^{}]*\\}");
    private static final Pattern PACKAGE_NAME = Pattern.compile("\"package_name\"\\s*:\\s*\"([^\"]*)\"");

    public static HttpServer start(int port, final Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/appsync/get_app_details.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String packageName = parameter(exchange.getRequestURI().getRawQuery(), "package_name");
                List<String> records = new ArrayList<String>();
                Matcher record = RECORD.matcher(new String(Files.readAllBytes(data), StandardCharsets.UTF_8));
                while (record.find()) {
                    Matcher name = PACKAGE_NAME.matcher(record.group());
                    if (name.find() && name.group(1).equals(packageName)) {
                        records.add(record.group());
                    }
                }
                byte[] body = ("[" + String.join(",", records) + "]").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    private static String parameter(String query, String key) {
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2 && URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8).equals(key)) {
                    return URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/appsync/apps.json");
        HttpServer server = start(Integer.parseInt(args[0]), data);
        System.out.println("Settings server on 127.0.0.1:" + server.getAddress().getPort() + ", data " + data);
    }
}
