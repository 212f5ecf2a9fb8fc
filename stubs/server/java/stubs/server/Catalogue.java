// Stand-in for the app's API server (the real one can't be had): the goods catalogue read from
// stubs/server/data/catalogue.json, filtered, sorted and paged for the list endpoints.
package stubs.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

class Catalogue {

    static class Category {
        String name;
        String cat;
        List<String> tab;
    }

    static class Good {
        String item_id;
        String channel;
        String title;
        String shop_title;
        String user_type;
        String pict_url;
        String zk_final_price;
        String coupon_amount;
        String coupon_total_count;
        int commission_rate;
        String volume;
        String cat;
        String tab;
        List<String> materials;

        double price() {
            return Double.parseDouble(zk_final_price);
        }

        int sales() {
            return Integer.parseInt(volume);
        }

        boolean hasCoupon() {
            return coupon_amount != null && !coupon_amount.isEmpty() && !"0".equals(coupon_amount);
        }

        /** Commission of one sale times the sales: what "tk_total_commi_des" orders by. */
        double totalCommission() {
            return price() * commission_rate / 10000.0 * sales();
        }

        /** True when every word of the query is found in the title, the shop, the category or its tab. */
        boolean matches(String query, Catalogue catalogue) {
            String text = (title + " " + shop_title + " " + tab + " " + catalogue.categoryName(cat)).toLowerCase(Locale.ROOT);
            String q = query.trim().toLowerCase(Locale.ROOT);
            if (text.contains(q)) {
                return true;
            }
            for (String word : q.split("\\s+")) {
                if (!text.contains(word)) {
                    return false;
                }
            }
            return true;
        }
    }

    List<Category> categories;
    List<Good> goods;

    static Catalogue load(Path file) throws IOException {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Catalogue.class);
        }
    }

    String categoryName(String cat) {
        for (Category c : categories) {
            if (c.cat.equals(cat)) {
                return c.name;
            }
        }
        return "";
    }

    Good find(String itemId, String channel) {
        for (Good g : goods) {
            if (g.item_id.equals(itemId) && (isEmpty(channel) || g.channel.equals(channel))) {
                return g;
            }
        }
        return null;
    }

    List<Good> select(Predicate<Good> filter) {
        List<Good> result = new ArrayList<>();
        for (Good g : goods) {
            if (filter.test(g)) {
                result.add(g);
            }
        }
        return result;
    }

    /**
     * Sorts in place by the app's sort names: Taobao's "tk_rate_des", "total_sales_des",
     * "tk_total_commi_des", "price_asc", "price_des" and Pinduoduo's numeric sort types
     * ("2" rate high to low, "6" sales high to low, "3" price low to high, "4" price high to low).
     * An empty or unknown sort keeps catalogue order.
     */
    static void sort(List<Good> list, String sort) {
        Comparator<Good> order = null;
        switch (sort == null ? "" : sort) {
            case "tk_rate_des":
            case "2":
                order = Comparator.comparingInt((Good g) -> g.commission_rate).reversed();
                break;
            case "total_sales_des":
            case "6":
                order = Comparator.comparingInt(Good::sales).reversed();
                break;
            case "tk_total_commi_des":
                order = Comparator.comparingDouble(Good::totalCommission).reversed();
                break;
            case "price_asc":
            case "3":
                order = Comparator.comparingDouble(Good::price);
                break;
            case "price_des":
            case "4":
                order = Comparator.comparingDouble(Good::price).reversed();
                break;
        }
        if (order != null) {
            Collections.sort(list, order);
        }
    }

    /** Page numbers start at 1; a page past the end is empty. */
    static <T> List<T> page(List<T> list, int page, int pageSize) {
        if (page < 1 || pageSize < 1) {
            return Collections.emptyList();
        }
        long from = (long) (page - 1) * pageSize;
        if (from >= list.size()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(list.subList((int) from, (int) Math.min(list.size(), from + pageSize)));
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
