// Stand-in for the game's own pay server, which can't be had here: it builds the order such a
// server would, with a new order id, a timestamp and a sign over the fields.
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class FakeServer {

    public static Map<String, String> getPayParams(String cpUid, String cpSid, String productName, String productCode,
                                                   int productCount, int payAmount, int payType, String cpExtra) {
        Map<String, String> order = new TreeMap<>();
        order.put("cpUid", cpUid);
        order.put("cpSid", cpSid);
        order.put("productName", productName);
        order.put("productCode", productCode);
        order.put("productCount", String.valueOf(productCount));
        order.put("payAmount", String.valueOf(payAmount));
        order.put("payType", String.valueOf(payType));
        order.put("cpExtra", cpExtra);
        order.put("cpOrderId", UUID.randomUUID().toString().replace("-", ""));
        order.put("timestamp", String.valueOf(System.currentTimeMillis()));
        order.put("sign", sign(order));
        return order;
    }

    /**
     * MD5 over the fields as key=value pairs, in key order, joined by '&'.
     */
    static String sign(Map<String, String> order) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : order.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(field.getKey()).append('=').append(field.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
