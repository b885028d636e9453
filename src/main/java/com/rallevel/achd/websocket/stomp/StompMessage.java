package com.rallevel.achd.websocket.stomp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One STOMP 1.2 frame: command, headers and payload. compile() writes the frame text, from() reads it.
 */
public class StompMessage {

    private static final String TERMINATE = "\u0000";

    private final String mStompCommand;
    private final List<StompHeader> mStompHeaders;
    private final String mPayload;

    public StompMessage(String stompCommand, List<StompHeader> stompHeaders, String payload) {
        mStompCommand = stompCommand;
        mStompHeaders = stompHeaders == null ? Collections.<StompHeader>emptyList() : stompHeaders;
        mPayload = payload;
    }

    public String getStompCommand() {
        return mStompCommand;
    }

    public String getPayload() {
        return mPayload;
    }

    /**
     * The value of the first header with this key (STOMP 1.2: the first occurrence wins), or null.
     */
    public String findHeader(String key) {
        for (StompHeader header : mStompHeaders) {
            if (header.getKey().equals(key)) return header.getValue();
        }
        return null;
    }

    /**
     * The frame text: command, headers, a blank line, the payload and a NUL.
     */
    public String compile() {
        StringBuilder builder = new StringBuilder();
        builder.append(mStompCommand).append('\n');
        // CONNECT and CONNECTED frames carry their headers unescaped (STOMP 1.2).
        boolean escape = !StompCommand.CONNECT.equals(mStompCommand)
                && !StompCommand.CONNECTED.equals(mStompCommand);
        for (StompHeader header : mStompHeaders) {
            builder.append(escape ? encode(header.getKey()) : header.getKey()).append(':')
                    .append(escape ? encode(header.getValue()) : header.getValue()).append('\n');
        }
        builder.append('\n');
        if (mPayload != null) builder.append(mPayload);
        builder.append(TERMINATE);
        return builder.toString();
    }

    /**
     * Reads a frame. Heart-beat EOLs before the command and a trailing NUL and newlines are tolerated;
     * an empty frame gives the UNKNOWN command.
     */
    public static StompMessage from(String data) {
        if (data == null) return new StompMessage(StompCommand.UNKNOWN, null, null);
        int start = 0;
        while (start < data.length() && (data.charAt(start) == '\n' || data.charAt(start) == '\r')) start++;
        if (start >= data.length() || data.charAt(start) == '\u0000') {
            return new StompMessage(StompCommand.UNKNOWN, null, null);
        }
        // The head (command and headers) ends at the first blank line.
        int headEnd = data.indexOf("\n\n", start);
        int bodyStart;
        int crlf = data.indexOf("\r\n\r\n", start);
        if (crlf >= 0 && (headEnd < 0 || crlf < headEnd)) {
            headEnd = crlf;
            bodyStart = crlf + 4;
        } else if (headEnd >= 0) {
            bodyStart = headEnd + 2;
        } else {
            headEnd = data.length();
            bodyStart = data.length();
        }
        String[] lines = data.substring(start, headEnd).split("\r?\n");
        String command = lines[0].trim();
        boolean decode = !StompCommand.CONNECT.equals(command) && !StompCommand.CONNECTED.equals(command);
        List<StompHeader> headers = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon < 0) continue;
            String key = lines[i].substring(0, colon);
            String value = lines[i].substring(colon + 1);
            headers.add(decode ? new StompHeader(decode(key), decode(value)) : new StompHeader(key, value));
        }
        // The body runs to the NUL that ends the frame; without one, trailing newlines are dropped.
        String body = data.substring(bodyStart);
        int nul = body.indexOf('\u0000');
        if (nul >= 0) {
            body = body.substring(0, nul);
        } else {
            int end = body.length();
            while (end > 0 && (body.charAt(end - 1) == '\n' || body.charAt(end - 1) == '\r')) end--;
            body = body.substring(0, end);
        }
        return new StompMessage(command, headers, body);
    }

    // STOMP 1.2 header escaping: \r \n : and \ itself.
    private static String encode(String s) {
        if (s == null) return "";
        return s.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace(":", "\\c");
    }

    private static String decode(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                switch (n) {
                    case 'r': out.append('\r'); break;
                    case 'n': out.append('\n'); break;
                    case 'c': out.append(':'); break;
                    case '\\': out.append('\\'); break;
                    default: out.append(c).append(n);
                }
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    @Override
    public String toString() {
        return "StompMessage{command='" + mStompCommand + "', headers=" + mStompHeaders
                + ", payload='" + mPayload + "'}";
    }
}
