/*
 * Stand-in for the app's API server, which can't be had here. One endpoint, the path ApiService
 * posts to, dispatching on the form field "fun". State is kept in memory, seeded from stubs/seed.json;
 * every answer is computed from that state and the request: {"error":0,"info":…,"data":…}, or
 * error 1 with the reason in info.
 */
package com.dranoto.cwxlm.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StandInServer {
    public static final String PATH = "/api.php/AppApi/index";
    private static final String SEED = "stubs/seed.json";
    private static final int PAGE_SIZE = 10;
    /** Where the update file is served, under any name. */
    public static final String DOWNLOAD = "/download/";
    public static final byte[] UPDATE_FILE = updateFile();

    private HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private JSONObject state;
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<String> calls = new ArrayList<>();

    private StandInServer(int port) throws IOException {
        reset();
        http = listen(port);
    }

    private HttpServer listen(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(PATH, this::handle);
        http.createContext(DOWNLOAD, exchange -> {
            exchange.sendResponseHeaders(200, UPDATE_FILE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(UPDATE_FILE);
            }
        });
        http.start();
        return http;
    }

    /** Starts on 127.0.0.1 at the port (0: any free one). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + server.url());
    }

    /** The update file's bytes: 200 KB of a repeated line. */
    private static byte[] updateFile() {
        byte[] line = "cwxlm update package\n".getBytes(StandardCharsets.UTF_8);
        byte[] file = new byte[200 * 1024];
        for (int i = 0; i < file.length; i++) {
            file[i] = line[i % line.length];
        }
        return file;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Listens again at the same address after stop, with the state it had. */
    public void restart() throws IOException {
        http = listen(http.getAddress().getPort());
    }

    /** Back to the seed: no tokens, codes, images or calls. */
    public synchronized void reset() throws IOException {
        state = JSON.parseObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
        tokens.clear();
        codes.clear();
        images.clear();
        calls.clear();
    }

    /** The funs asked for, in order. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** The code last sent by SMS to the phone. */
    public synchronized String code(String tel) {
        return codes.get(tel);
    }

    /** An uploaded image by its file name. */
    public synchronized byte[] image(String name) {
        return images.get(name);
    }

    /** The app version on offer (bbh, bbm, gxjj). */
    public synchronized JSONObject version() {
        return state.getJSONObject("version");
    }

    public synchronized JSONObject user(String tel) {
        return find(users(), "tel", tel);
    }

    /** Adds copies of the table's first row whose field holds the value. */
    public synchronized void copyRow(String table, String field, String value, int copies) {
        JSONObject row = find(state.getJSONArray(table), field, value);
        for (int i = 0; i < copies; i++) {
            state.getJSONArray(table).add(new JSONObject(new HashMap<>(row)));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(exchange.getRequestBody());
        JSONObject answer;
        synchronized (this) {
            calls.add(form.get("fun"));
            answer = answer(form.get("fun"), form);
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String fun, Map<String, String> p) {
        if (fun == null) {
            return refuse("缺少fun");
        }
        switch (fun) {
            case "login":
                return login(p);
            case "verifyCode":
                return sendCode(p.get("tel"));
            case "reg":
                return register(p);
            case "setPayPwd":
                return setPayPwd(p);
            case "updatePwd":
            case "updatePayPwd":
                return changePassword(fun.equals("updatePwd") ? "pwd" : "payPwd", p);
            case "loginVerify":
                if (!tokens.containsKey(p.get("token"))) {
                    return refuse("请先登录");
                }
                // only to the phone: the transfer and the level-2 reset send it back to be checked here
                sendCode(tokens.get(p.get("token")).getString("tel"));
                return ok(null);
            case "resetPayPwd":
                return resetPayPwd(p);
            case "users":
                return tokens.containsKey(p.get("token")) ? ok(memberCentre(tokens.get(p.get("token")))) : refuse("请先登录");
            case "findPwd":
                return findPwd(p);
            case "editUserImg":
            case "updateUserName":
                return editUser(fun, p);
            case "banBen":
                return ok(pick(version()).fluentPut("nbbxjdz", url() + "download/cwxlm.apk"));
            case "outLog":
                return tokens.remove(p.get("token")) != null ? ok("") : refuse("请先登录");
            case "cxcyd":
            case "wdax":
                return tokens.containsKey(p.get("token")) ? ok(beans(fun, tokens.get(p.get("token")))) : refuse("请先登录");
            case "sy":
                return home();
            case "Yytz":
                List<JSONObject> notices = all("notices");
                notices.sort((a, b) -> b.getString("cTime").compareTo(a.getString("cTime")));
                return ok(page(notices, p));
            case "yhkList":
                if (!tokens.containsKey(p.get("token"))) {
                    return refuse("请先登录");
                }
                List<JSONObject> cards = new ArrayList<>();
                for (JSONObject card : rows("cards", "userId", tokens.get(p.get("token")).getString("id"))) {
                    cards.add(pick(card, "bank", "bank_number"));
                }
                return ok(cards);
            case "huigou":
                return buyBack(p);
            case "tjm":
                return tokens.containsKey(p.get("token")) ? ok(tokens.get(p.get("token")).getString("tj")) : refuse("请先登录");
            case "zhuanzengtj":
                return transfer(p);
            case "findShopType":
                return ok(state.getJSONArray("shopTypes"));
            case "cityList":
                return ok(state.getJSONArray("cities"));
            case "ggImgAndTjsj":
                return recommended();
            case "shop":
            case "shopList":
                return shops(fun, p);
            case "shopDetail":
                JSONObject shop = find(state.getJSONArray("shops"), "id", p.get("id"));
                return shop == null ? refuse("商家不存在") : ok(pick(shop, "id", "shopName", "address", "shopScore", "img", "products"));
            case "huigouList":
            case "zhuanzengList":
            case "huozengList":
            case "tjjl_x":
            case "aixinMinute":
            case "findXfmx":
            case "getWdYwy":
            case "getWdFws":
            case "getWdsj":
            case "getWdYwysj":
            case "getWdTc":
            case "cydmx":
            case "yyeList":
                return list(fun, p);
            default:
                return refuse("未知的接口：" + fun);
        }
    }

    /** tel + MD5 pwd → a fresh token, with the user's role. */
    private JSONObject login(Map<String, String> p) {
        JSONObject user = user(p.get("tel"));
        if (user == null || !user.getString("pwd").equals(p.get("pwd"))) {
            return refuse("手机号或密码错误");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        JSONObject data = new JSONObject();
        data.put("token", token);
        data.put("userTypeId", user.getIntValue("typeId"));
        return ok(data);
    }

    /** A fresh code for the phone, kept for it and returned, as the sign-up and password reset screens compare it themselves. */
    private JSONObject sendCode(String tel) {
        if (tel == null || tel.isEmpty()) {
            return refuse("请输入手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(tel, code);
        return ok(code);
    }

    private JSONObject register(Map<String, String> p) {
        String tel = p.get("tel");
        JSONObject referrer = find(users(), "tj", p.get("tj"));
        if (user(tel) != null) {
            return refuse("该手机号已注册");
        } else if (p.get("verify") == null || !p.get("verify").equals(codes.get(tel))) {
            return refuse("验证码错误");
        } else if (p.get("pwd1") == null || !p.get("pwd1").equals(p.get("pwd2"))) {
            return refuse("两次密码不一致");
        } else if (referrer == null && p.get("tj") != null && !p.get("tj").isEmpty()) {
            return refuse("推荐码不存在");
        }
        codes.remove(tel);
        String id = String.valueOf(10001 + users().size());
        JSONObject user = new JSONObject();
        user.put("id", id);
        user.put("tel", tel);
        user.put("loginName", id);
        user.put("userName", "");
        user.put("pwd", p.get("pwd1"));
        user.put("payPwd", "");
        user.put("typeId", 1);
        user.put("tj", "TJ" + id);
        user.put("referrer", referrer == null ? "" : referrer.getString("tj"));
        user.put("cyd", 0);
        user.put("cTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        users().add(user);
        return ok("");
    }

    /** The level-2 (pay) password, set with the sign-in password. */
    private JSONObject setPayPwd(Map<String, String> p) {
        JSONObject user = tokens.get(p.get("token"));
        if (user == null) {
            return refuse("请先登录");
        } else if (!user.getString("pwd").equals(p.get("pwd"))) {
            return refuse("登录密码错误");
        } else if (p.get("npwd1") == null || !p.get("npwd1").equals(p.get("npwd2"))) {
            return refuse("两次密码不一致");
        }
        user.put("payPwd", p.get("npwd1"));
        return ok("");
    }

    /** The sign-in or level-2 password, given the old one and the new one twice. */
    private JSONObject changePassword(String key, Map<String, String> p) {
        JSONObject user = tokens.get(p.get("token"));
        if (user == null) {
            return refuse("请先登录");
        } else if (!user.getString(key).equals(p.get("opwd"))) {
            return refuse("原密码错误");
        } else if (p.get("npwd1") == null || !p.get("npwd1").equals(p.get("npwd2"))) {
            return refuse("两次密码不一致");
        }
        user.put(key, p.get("npwd1"));
        return ok("");
    }

    /** A forgotten level-2 password, given the code last sent to the user's phone. */
    private JSONObject resetPayPwd(Map<String, String> p) {
        JSONObject user = tokens.get(p.get("token"));
        if (user == null) {
            return refuse("请先登录");
        } else if (p.get("verify") == null || !p.get("verify").equals(codes.get(user.getString("tel")))) {
            return refuse("验证码错误");
        } else if (p.get("npwd1") == null || !p.get("npwd1").equals(p.get("npwd2"))) {
            return refuse("两次密码不一致");
        }
        codes.remove(user.getString("tel"));
        user.put("payPwd", p.get("npwd1"));
        return ok("");
    }

    /** A forgotten sign-in password, given the user type, the phone and the code last sent to it. */
    private JSONObject findPwd(Map<String, String> p) {
        JSONObject user = user(p.get("tel"));
        if (user == null || !user.getString("typeId").equals(p.get("typeId"))) {
            return refuse("该类型下没有此手机号");
        } else if (p.get("verify") == null || !p.get("verify").equals(codes.get(user.getString("tel")))) {
            return refuse("验证码错误");
        } else if (p.get("pwd1") == null || !p.get("pwd1").equals(p.get("pwd2"))) {
            return refuse("两次密码不一致");
        }
        codes.remove(user.getString("tel"));
        user.put("pwd", p.get("pwd1"));
        return ok("");
    }

    /** The signed-in user's avatar (a data URL, kept decoded with its file name as userLogo) or name. */
    private JSONObject editUser(String fun, Map<String, String> p) {
        JSONObject me = tokens.get(p.get("token"));
        String value = p.get(fun.equals("editUserImg") ? "headpic" : "userName");
        if (me == null) {
            return refuse("请先登录");
        } else if (value == null || value.isEmpty() || fun.equals("editUserImg") && !value.startsWith("data:image/jpeg;base64,")) {
            return refuse("参数错误");
        }
        if (fun.equals("editUserImg")) {
            String name = "avatar_" + me.getString("id") + "_" + System.currentTimeMillis() + ".jpeg";
            images.put(name, Base64.getDecoder().decode(value.substring(value.indexOf(',') + 1)));
            me.put("userLogo", name);
        } else {
            me.put("userName", value);
        }
        return ok("");
    }

    /** The user's figures for the member centre, counted from the seed's relations. */
    private JSONObject memberCentre(JSONObject me) {
        int[] referred = new int[7];
        for (JSONObject u : rows("users", "referrer", me.getString("tj"))) {
            referred[u.getIntValue("typeId")]++;
        }
        long hearts = 0;
        String stimulated = "";
        for (JSONObject row : rows("aixin", "userId", me.getString("id"))) {
            hearts += row.getLongValue("aixin");
            if (row.getIntValue("jl") == 1 && row.getString("cTime").compareTo(stimulated) > 0) {
                stimulated = row.getString("cTime");
            }
        }
        for (JSONObject row : rows("commissions", "userId", me.getString("id"))) {
            if (row.getString("cTime").compareTo(stimulated) > 0) {
                stimulated = row.getString("cTime");
            }
        }
        return pick(me, "loginName", "userName", "userLogo").fluentPut("cyd_z", me.getDoubleValue("cydZ"))
                .fluentPut("cyd_d", me.getDoubleValue("cyd")).fluentPut("cyd_p", me.getDoubleValue("cydP"))
                .fluentPut("ax", String.valueOf(hearts)).fluentPut("xfz_count", String.valueOf(referred[1]))
                .fluentPut("fws_count", String.valueOf(referred[5])).fluentPut("ywy_count", String.valueOf(referred[6]))
                .fluentPut("sj_count", String.valueOf(rows("shops", "tj", me.getString("tj")).size()))
                .fluentPut("jl_time", stimulated.isEmpty() ? "" : stimulated.substring(0, 10));
    }

    /** Beans from the signed-in user to another, given the code sent to the user's phone and the level-2 password. */
    private JSONObject transfer(Map<String, String> p) {
        JSONObject me = tokens.get(p.get("token"));
        JSONObject to = find(users(), "id", p.get("id"));
        if (me == null) {
            return refuse("请先登录");
        } else if (to == null || to == me) {
            return refuse("获赠人ID不存在");
        } else if (p.get("verify") == null || !p.get("verify").equals(codes.get(me.getString("tel")))) {
            return refuse("验证码错误");
        } else if (me.getString("payPwd").isEmpty() || !me.getString("payPwd").equals(p.get("pwd"))) {
            return refuse("二级密码错误");
        }
        double num = Double.parseDouble(p.get("num"));
        if (num <= 0 || num > me.getDoubleValue("cyd")) {
            return refuse("可用创业豆不足");
        }
        codes.remove(me.getString("tel"));
        me.put("cyd", me.getDoubleValue("cyd") - num);
        to.put("cyd", to.getDoubleValue("cyd") + num);
        state.getJSONArray("transfers").add(new JSONObject().fluentPut("from", me.getString("id")).fluentPut("to", to.getString("id"))
                .fluentPut("cyd", num).fluentPut("cTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return ok("");
    }

    /** One page of the signed-in user's own rows of a list, newest first. */
    private JSONObject list(String fun, Map<String, String> p) {
        JSONObject me = tokens.get(p.get("token"));
        if (me == null) {
            return refuse("请先登录");
        }
        String id = me.getString("id");
        List<JSONObject> rows = new ArrayList<>();
        switch (fun) {
            case "huigouList":
                rows = rows("buyback", "userId", id);
                break;
            case "zhuanzengList":
                for (JSONObject t : rows("transfers", "from", id)) {
                    JSONObject to = find(users(), "id", t.getString("to"));
                    rows.add(pick(t, "cyd", "cTime").fluentPut("z_userId", to.getString("id")).fluentPut("userName", to.getString("userName")));
                }
                break;
            case "huozengList":
                for (JSONObject t : rows("transfers", "to", id)) {
                    JSONObject from = find(users(), "id", t.getString("from"));
                    rows.add(pick(t, "cyd", "cTime").fluentPut("userId", from.getString("id")).fluentPut("userName", from.getString("userName")));
                }
                break;
            case "tjjl_x":
                for (JSONObject u : rows("users", "referrer", me.getString("tj"))) {
                    rows.add(pick(u, "userLogo", "userName").fluentPut("day", u.getString("cTime")).fluentPut("cTime", u.getString("cTime").substring(0, 7)));
                }
                break;
            case "aixinMinute":
            case "findXfmx":
                for (JSONObject row : rows(fun.equals("findXfmx") ? "xfmx" : "aixin", "userId", id)) {
                    if (row.getString("type").equals(p.get("type"))) {
                        rows.add(row);
                    }
                }
                break;
            case "getWdYwy":
            case "getWdFws":
                for (JSONObject u : rows("users", "referrer", me.getString("tj"))) {
                    if (u.getIntValue("typeId") == (fun.equals("getWdYwy") ? 6 : 5)) {
                        rows.add(pick(u, "userLogo", "userName", "loginName", "cTime").fluentPut("userTel", u.getString("tel"))
                                .fluentPut("userProvince", u.getString("province")).fluentPut("userCity", u.getString("city")));
                    }
                }
                break;
            case "getWdsj":
                rows = rows("shops", "tj", me.getString("tj"));
                break;
            case "getWdYwysj":
                for (JSONObject u : rows("users", "referrer", me.getString("tj"))) {
                    for (JSONObject shop : rows("shops", "tj", u.getString("tj"))) {
                        rows.add(pick(shop).fluentPut("ywyName", u.getString("userName")));
                    }
                }
                break;
            case "cydmx":
                for (JSONObject bean : rows("beans", "userId", id)) {
                    rows.add(pick(bean, "cyd", "laiyuan", "leixing", "riqi", "userId", "cTime"));
                }
                break;
            case "yyeList":
                for (JSONObject turnover : all("turnover")) {
                    JSONObject shop = find(state.getJSONArray("shops"), "id", turnover.getString("shopId"));
                    JSONObject signer = find(users(), "tj", shop.getString("tj"));
                    if (shop.getString("tj").equals(me.getString("tj"))
                            || !"1".equals(p.get("single")) && signer != null && me.getString("tj").equals(signer.getString("referrer"))) {
                        rows.add(pick(shop, "shopName", "loginName", "shopScore").fluentPut("day", turnover.getString("day"))
                                .fluentPut("price", String.format("%.2f", turnover.getDoubleValue("price"))));
                    }
                }
                break;
            case "getWdTc":
                List<JSONObject> commissions = rows("commissions", "userId", id);
                Map<String, Double> sumDays = new HashMap<>();
                for (JSONObject row : commissions) {
                    sumDays.merge(row.getString("cTime").substring(0, 10), row.getDoubleValue("cyd"), Double::sum);
                }
                for (JSONObject row : commissions) {
                    String day = row.getString("cTime").substring(0, 10);
                    rows.add(pick(row, "shopName", "price", "cyd", "cTime").fluentPut("day", day).fluentPut("sum_day", sumDays.get(day)));
                }
                break;
        }
        rows.sort((a, b) -> (b.getString("cTime") + b.getString("day")).compareTo(a.getString("cTime") + a.getString("day")));
        JSONObject data = page(rows, p);
        if (fun.equals("findXfmx") || fun.equals("getWdTc")) {
            double sum = 0;
            for (JSONObject row : rows) {
                sum += row.getDoubleValue(fun.equals("findXfmx") ? "price" : "cyd");
            }
            data.remove("count");
            data.put("sum", String.format("%.2f", sum));
        }
        return ok(data);
    }

    /** The asked page of the rows, 10 a page: {page, c_page, count, data}. */
    private static JSONObject page(List<JSONObject> rows, Map<String, String> p) {
        int pages = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = p.get("page") == null ? 1 : Math.min(Integer.parseInt(p.get("page")), pages);
        JSONObject data = new JSONObject();
        data.put("page", page);
        data.put("c_page", pages);
        data.put("count", rows.size());
        data.put("data", new ArrayList<>(rows.subList((page - 1) * PAGE_SIZE, Math.min(rows.size(), page * PAGE_SIZE))));
        return data;
    }

    /**
     * The stores of a city (by its id, or by its name when the id is 0). shop: all of them, nearest
     * first, each with its distance in km from lat/lng. shopList: those of typeId (0: any type)
     * whose name holds the keyword k.
     */
    private JSONObject shops(String fun, Map<String, String> p) {
        long cityId = Long.parseLong(p.getOrDefault(fun.equals("shop") ? "cityid" : "cityId", "0"));
        JSONObject picked = find(state.getJSONArray("cities"), "id", String.valueOf(cityId));
        String city = (cityId != 0 && picked != null ? picked.getString("name") : p.getOrDefault("city", "")).replace("市", "");
        int typeId = Integer.parseInt(p.getOrDefault("typeId", "0"));
        String keyword = p.getOrDefault("k", "");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject shop : all("shops")) {
            if (shop.getString("city").replace("市", "").equals(city) && (typeId == 0 || shop.getIntValue("typeId") == typeId)
                    && shop.getString("shopName").contains(keyword)) {
                JSONObject row = pick(shop, "id", "img", "shopName", "address", "shopScore");
                row.put("juli", fun.equals("shop") ? distance(shop, Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("lng"))) : 0);
                rows.add(row);
            }
        }
        if (fun.equals("shop")) {
            if (rows.isEmpty()) {
                return refuse("没有商家");
            }
            rows.sort((a, b) -> Double.compare(a.getDoubleValue("juli"), b.getDoubleValue("juli")));
        }
        return ok(page(rows, p));
    }

    /** The user's balances (cxcyd, as MyBeanInfo) or hearts and frozen balances (wdax, as LovingHeartInfo). */
    private JSONObject beans(String fun, JSONObject me) {
        JSONObject data = new JSONObject();
        if (fun.equals("cxcyd")) {
            return data.fluentPut("userCyd_d", me.getDoubleValue("cyd")).fluentPut("userCyd_z", me.getDoubleValue("cydZ"))
                    .fluentPut("userCyd_p", me.getDoubleValue("cydP"));
        }
        for (String type : new String[]{"10", "20"}) {
            long all = 0, stimulated = 0;
            for (JSONObject row : rows("aixin", "userId", me.getString("id"))) {
                if (row.getString("type").equals(type)) {
                    all += row.getLongValue("aixin");
                    stimulated += row.getIntValue("jl") == 1 ? row.getLongValue("aixin") : 0;
                }
            }
            data.fluentPut("userAixin_" + type, all).fluentPut("userAixin_" + type + "_c", stimulated).fluentPut("userAixin_" + type + "_w", all - stimulated);
        }
        return data.fluentPut("userCyd_p_c", me.getDoubleValue("cydPc")).fluentPut("userCyd_d_c", me.getDoubleValue("cydDc"))
                .fluentPut("userCyd_zcjl", me.getDoubleValue("cydZcjl"));
    }

    /** Beans from the balance to one of the user's cards, recorded as a buy-back under review. */
    private JSONObject buyBack(Map<String, String> p) {
        JSONObject me = tokens.get(p.get("token"));
        if (me == null) {
            return refuse("请先登录");
        }
        JSONObject card = find(state.getJSONArray("cards"), "bank_number", p.get("bank_number"));
        double num = Double.parseDouble(p.get("num"));
        if (card == null || !card.getString("userId").equals(me.getString("id"))) {
            return refuse("银行卡不存在");
        } else if (num <= 0 || num > me.getDoubleValue("cyd")) {
            return refuse("可用创业豆不足");
        }
        me.put("cyd", me.getDoubleValue("cyd") - num);
        state.getJSONArray("buyback").add(pick(card, "userId", "bank", "bank_number").fluentPut("cyd", num).fluentPut("zt", "审核中")
                .fluentPut("cTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return ok("");
    }

    /** The home banner images and three cards of the alliance's figures. */
    private JSONObject home() {
        JSONArray img = new JSONArray();
        for (Object banner : state.getJSONArray("banners")) {
            img.add(new JSONObject().fluentPut("i_img", banner));
        }
        int[] roles = new int[7];
        for (JSONObject user : all("users")) {
            roles[user.getIntValue("typeId")]++;
        }
        JSONArray sj = new JSONArray();
        sj.add(card("联盟商家", all("shops").size(), "联盟城市", all("cities").size(), "商家类型", all("shopTypes").size()));
        sj.add(card("会员", roles[1], "服务商", roles[5], "业务员", roles[6]));
        sj.add(card("累计转赠", sum("transfers", "cyd"), "累计回购", sum("buyback", "cyd"), "累计爱心", sum("aixin", "aixin")));
        return ok(new JSONObject().fluentPut("img", img).fluentPut("sj", sj));
    }

    private static JSONObject card(Object... namesAndValues) {
        JSONObject card = new JSONObject();
        for (int i = 0; i < 3; i++) {
            card.put("name" + (i + 1), namesAndValues[2 * i]);
            card.put("val" + (i + 1), String.valueOf(namesAndValues[2 * i + 1]));
        }
        return card;
    }

    private long sum(String table, String key) {
        long sum = 0;
        for (JSONObject row : all(table)) {
            sum += row.getLongValue(key);
        }
        return sum;
    }

    /** Great-circle distance from the point to the store, in km to two places. */
    private static double distance(JSONObject shop, double lat, double lng) {
        double dLat = Math.toRadians(shop.getDoubleValue("lat") - lat);
        double dLng = Math.toRadians(shop.getDoubleValue("lng") - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(shop.getDoubleValue("lat"))) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(6371 * 2 * Math.asin(Math.sqrt(a)) * 100) / 100.0;
    }

    /** The ad images and this week's popular stores: the three best scored. */
    private JSONObject recommended() {
        List<JSONObject> shops = all("shops");
        shops.sort((a, b) -> Double.compare(b.getDoubleValue("shopScore"), a.getDoubleValue("shopScore")));
        JSONArray tjsj = new JSONArray();
        for (JSONObject shop : shops.subList(0, 3)) {
            tjsj.add(pick(shop, "id", "img", "shopName", "address", "shopScore").fluentPut("juli", 0));
        }
        return ok(pick(state.getJSONObject("ads")).fluentPut("tjsj", tjsj));
    }

    private List<JSONObject> rows(String table, String key, String value) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray all = state.getJSONArray(table);
        for (int i = 0; i < all.size(); i++) {
            if (value != null && value.equals(all.getJSONObject(i).getString(key))) {
                rows.add(all.getJSONObject(i));
            }
        }
        return rows;
    }

    private List<JSONObject> all(String table) {
        return state.getJSONArray(table).toJavaList(JSONObject.class);
    }

    /** A copy of the row, all of it or only the keys given. */
    private static JSONObject pick(JSONObject row, String... keys) {
        JSONObject copy = new JSONObject();
        for (String key : keys.length == 0 ? row.keySet().toArray(new String[0]) : keys) {
            copy.put(key, row.get(key));
        }
        return copy;
    }

    private JSONArray users() {
        return state.getJSONArray("users");
    }

    private static JSONObject find(JSONArray rows, String key, String value) {
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (value != null && value.equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject();
        answer.put("error", 0);
        answer.put("info", "成功");
        answer.put("data", data);
        return answer;
    }

    private static JSONObject refuse(String info) {
        JSONObject answer = new JSONObject();
        answer.put("error", 1);
        answer.put("info", info);
        return answer;
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
