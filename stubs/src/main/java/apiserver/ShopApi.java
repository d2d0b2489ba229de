package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The shop part of the {@link ApiServer} replacement. Three callers share controller/action names:
 * the shop at https://api.newsapp.example/shop/index.php (goods, cart, addresses, orders, reviews),
 * the gold-exchange list at the api_host's /shop/index.php (goods/index with a page) and the
 * one-money shop ("ego") at http://api.wap.newsportal.example/ego/index.php (draws, joins, show
 * orders), so each key is routed by the request's host and path. Everything is computed from the
 * store: shop_goods, shop_categories, shop_focus, shop_cart, shop_addresses, shop_regions,
 * shop_orders, shop_comments, the shop_config object, ego_draws (a draw's joins in ego_records),
 * ego_orders, ego_shares and the ego object.
 */
final class ShopApi {

	static final String SHOP_HOST = "api.newsapp.example";
	static final int PAGE_SIZE = 10;
	/** A draw's first number; a join's numbers follow the ones handed out before it. */
	static final long FIRST_NUMBER = 10000001L;

	private ShopApi() {
	}

	/** Order states as the order screens read them. */
	static final int UNPAID = 1, CANCELLED = 2, PAID = 4, SHIPPED = 5, DONE = 6, REVIEWED = 8;

	private static final Map<Integer, String> STATUS_DESC = new HashMap<Integer, String>();

	static {
		STATUS_DESC.put(UNPAID, "待付款");
		STATUS_DESC.put(CANCELLED, "已取消");
		STATUS_DESC.put(PAID, "等待发货");
		STATUS_DESC.put(SHIPPED, "已发货");
		STATUS_DESC.put(DONE, "交易成功");
		STATUS_DESC.put(REVIEWED, "已评价");
	}

	static void register(ApiServer server) {
		Store store = server.store;
		Map<String, ApiServer.Handler> shop = new HashMap<String, ApiServer.Handler>();
		Map<String, ApiServer.Handler> ego = new HashMap<String, ApiServer.Handler>();

		// ---- goods ----
		shop.put("homepage/new_index", call -> {
			List<JsonObject> goods = inCategory(store, call.param("cat_id"));
			JsonArray channel = new JsonArray();
			for (JsonObject g : Store.page(goods, call.intParam("page", 1), PAGE_SIZE)) {
				channel.add(listItem(g));
			}
			JsonObject data = new JsonObject();
			data.addProperty("cart_num", String.valueOf(cartTotal(store, uid(call))));
			data.add("focusList", Store.array(store.where("shop_focus", "cat_id", call.param("cat_id"))));
			data.add("channelList", channel);
			return NewsApi.ok(data);
		});
		shop.put("channel/index", call -> {
			JsonObject category = store.find("shop_categories", "id", call.param("cat_id"));
			if (category == null) {
				return NewsApi.error(1, "没有这个分类");
			}
			JsonArray hot = new JsonArray();
			for (JsonObject g : Store.page(inCategory(store, call.param("cat_id")), call.intParam("page", 1), PAGE_SIZE)) {
				hot.add(listItem(g));
			}
			JsonObject data = new JsonObject();
			data.addProperty("title", Store.text(category, "name"));
			data.addProperty("cart_num", cartTotal(store, uid(call)));
			data.add("hotGoods", hot);
			return NewsApi.ok(data);
		});
		shop.put("goods/index", call -> {
			if (!SHOP_HOST.equals(call.host)) {
				// The gold-exchange list (ApiUrls.MALL_LIST_URL): goods with a gold price, page from 0.
				JsonArray list = new JsonArray();
				List<JsonObject> gold = store.where("shop_goods", g -> !Store.text(g, "integral").isEmpty());
				for (JsonObject g : Store.page(gold, call.intParam("page", 0) + 1, PAGE_SIZE)) {
					JsonObject item = new JsonObject();
					item.addProperty("id", Store.text(g, "goods_id"));
					item.addProperty("title", Store.text(g, "goods_name"));
					item.addProperty("thumb", Store.text(g, "goods_thumb"));
					item.addProperty("integral", Store.text(g, "integral"));
					list.add(item);
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("error", "0");
				answer.addProperty("msg", "");
				answer.add("goodsList", list);
				return answer;
			}
			JsonObject goods = store.find("shop_goods", "goods_id", call.param("goods_id"));
			if (goods == null) {
				return NewsApi.error(1, "商品不存在");
			}
			JsonObject data = goods.deepCopy();
			List<JsonObject> comments = comments(store, Store.text(goods, "goods_id"));
			data.add("comment", Store.array(Store.page(comments, 1, 3)));
			data.addProperty("comment_number", comments.size());
			data.addProperty("goods_stock", Store.text(goods, "goods_stock"));
			for (String list : new String[] { "goods_gallery", "goods_attr" }) {
				if (!data.has(list)) {
					data.add(list, new JsonArray());
				}
			}
			return NewsApi.ok(data);
		});
		shop.put("goods/comment", call -> {
			JsonObject data = new JsonObject();
			data.add("list", Store.array(Store.page(comments(store, call.param("goods_id")), call.intParam("page", 1), PAGE_SIZE)));
			return NewsApi.ok(data);
		});
		shop.put("goods/commentadd", call -> {
			JsonObject order = userOrder(store, call);
			JsonObject line = order == null ? null : line(order, call.param("rec_id"));
			int rank = call.intParam("comment_rank", 0);
			if (line == null || !Store.text(line, "goods_id").equals(call.param("goods_id"))) {
				return NewsApi.error(1, "订单中没有这件商品");
			} else if (status(order) != DONE) {
				return NewsApi.error(1, "交易成功后才能评价");
			} else if ("1".equals(Store.text(line, "is_comment"))) {
				return NewsApi.error(1, "已经评价过了");
			} else if (call.param("content").trim().isEmpty() || rank < 1 || rank > 5) {
				return NewsApi.error(1, "请填写评价内容和星级");
			}
			JsonObject comment = new JsonObject();
			comment.addProperty("goods_id", call.param("goods_id"));
			comment.addProperty("user_id", uid(call));
			comment.addProperty("user_name", call.param("user_name"));
			comment.addProperty("user_avatar", call.param("user_avatar"));
			comment.addProperty("content", call.param("content").trim());
			comment.addProperty("comment_rank", rank);
			comment.addProperty("add_time", now());
			comment.addProperty("order_id", Store.text(order, "order_id"));
			store.add("shop_comments", "comment_id", comment);
			line.addProperty("is_comment", 1);
			boolean all = true;
			for (JsonElement e : order.getAsJsonArray("list")) {
				all &= "1".equals(Store.text(e.getAsJsonObject(), "is_comment"));
			}
			if (all) {
				setStatus(order, REVIEWED);
			}
			return NewsApi.ok(new JsonObject());
		});

		// ---- cart ----
		shop.put("cart/index", call -> signedIn(call) ? NewsApi.ok(cart(store, uid(call))) : notSignedIn());
		shop.put("cart/add", call -> {
			if (!signedIn(call)) {
				return notSignedIn();
			}
			JsonObject goods = store.find("shop_goods", "goods_id", call.param("goods_id"));
			int number = call.intParam("goods_number", 0);
			if (goods == null || number < 1) {
				return NewsApi.error(1, "商品不存在");
			}
			String attr = call.param("goods_attr").trim();
			JsonObject line = null;
			for (JsonObject l : store.where("shop_cart", "user_id", uid(call))) {
				if (Store.text(l, "goods_id").equals(call.param("goods_id")) && Store.text(l, "goods_attr").equals(attr)) {
					line = l;
				}
			}
			int inCart = line == null ? 0 : line.get("goods_number").getAsInt();
			if (inCart + number > stock(goods)) {
				return NewsApi.error(1, "库存不足");
			}
			if (line == null) {
				line = new JsonObject();
				line.addProperty("user_id", uid(call));
				line.addProperty("goods_id", call.param("goods_id"));
				line.addProperty("goods_attr", attr);
				line.addProperty("goods_attr_id", call.param("goods_attr_id").trim());
				line.addProperty("goods_number", 0);
				store.add("shop_cart", "rec_id", line);
			}
			line.addProperty("goods_number", inCart + number);
			return NewsApi.ok(cart(store, uid(call)));
		});
		shop.put("cart/edit", call -> {
			JsonObject line = cartLine(store, call);
			JsonObject goods = line == null ? null : store.find("shop_goods", "goods_id", Store.text(line, "goods_id"));
			int number = call.intParam("goods_number", 0);
			if (goods == null || number < 1) {
				return NewsApi.error(1, "购物车中没有这件商品");
			}
			if (number > stock(goods)) {
				JsonObject answer = NewsApi.error(1, "库存不足，最多可购买" + stock(goods) + "件");
				JsonObject data = new JsonObject();
				data.addProperty("max_number", stock(goods));
				answer.add("data", data);
				return answer;
			}
			line.addProperty("goods_number", number);
			return NewsApi.ok(new JsonObject());
		});
		shop.put("cart/drop", call -> {
			JsonObject line = cartLine(store, call);
			if (line == null) {
				return NewsApi.error(1, "购物车中没有这件商品");
			}
			store.remove("shop_cart", line);
			return NewsApi.ok(new JsonObject());
		});

		// ---- orders ----
		shop.put("order/checkstock", call -> {
			List<JsonObject> lines = cartLines(store, call);
			if (lines == null) {
				return NewsApi.error(1, "购物车已变化，请刷新");
			}
			for (JsonObject line : lines) {
				JsonObject goods = store.find("shop_goods", "goods_id", Store.text(line, "goods_id"));
				if (goods == null || line.get("goods_number").getAsInt() > stock(goods)) {
					return NewsApi.error(1, (goods == null ? "商品" : Store.text(goods, "goods_name")) + "库存不足");
				}
			}
			return NewsApi.ok(new JsonObject());
		});
		ApiServer.Handler quote = call -> {
			List<JsonObject> lines = cartLines(store, call);
			if (lines == null) {
				return NewsApi.error(1, "购物车已变化，请刷新");
			}
			JsonObject data = amounts(store, lines);
			JsonObject address = defaultAddress(store, uid(call));
			if (address != null) {
				data.add("address", address);
			}
			return NewsApi.ok(data);
		};
		shop.put("order/index", quote);
		shop.put("order/submit", call -> {
			List<JsonObject> lines = cartLines(store, call);
			JsonObject address = store.find("shop_addresses", "address_id", call.param("address_id"));
			if (lines == null) {
				return NewsApi.error(1, "购物车已变化，请刷新");
			} else if (address == null || !uid(call).equals(Store.text(address, "user_id"))) {
				return NewsApi.error(1, "请填写收货地址");
			}
			for (JsonObject line : lines) {
				JsonObject goods = store.find("shop_goods", "goods_id", Store.text(line, "goods_id"));
				if (goods == null || line.get("goods_number").getAsInt() > stock(goods)) {
					return NewsApi.error(1, "库存不足");
				}
			}
			JsonObject order = amounts(store, lines);
			order.addProperty("user_id", uid(call));
			order.addProperty("money_paid", "0.00");
			order.addProperty("postscript", call.param("postscript"));
			order.addProperty("add_time", now());
			order.addProperty("pay_time", "");
			order.addProperty("shipping_time", "");
			order.addProperty("invoice_no", "");
			order.addProperty("invoice_type", "");
			order.add("address", withFullAddress(address));
			setStatus(order, UNPAID);
			store.add("shop_orders", "order_id", order);
			order.addProperty("order_sn", new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date())
					+ String.format(Locale.ROOT, "%06d", Integer.parseInt(Store.text(order, "order_id"))));
			for (JsonObject line : lines) {
				store.remove("shop_cart", line);
			}
			JsonObject data = new JsonObject();
			data.addProperty("order_id", Store.text(order, "order_id"));
			return NewsApi.ok(data);
		});
		shop.put("order/buyorder", call -> {
			JsonObject order = userOrder(store, call);
			if (order == null) {
				return NewsApi.error(1, "订单不存在");
			} else if (status(order) != UNPAID) {
				JsonObject answer = NewsApi.error(2, "该订单" + STATUS_DESC.get(status(order)) + "，不能支付");
				answer.add("data", new JsonObject());
				return answer;
			}
			JsonObject data = payment(call.param("pay_id"), Store.text(order, "order_sn"),
					Store.text(order.getAsJsonArray("list").get(0).getAsJsonObject(), "goods_name"), Store.text(order, "order_amount"));
			data.addProperty("order_id", Store.text(order, "order_id"));
			data.add("address", order.get("address"));
			return NewsApi.ok(data);
		});
		shop.put("order/userorderlist", call -> {
			int tab = call.intParam("order_status", 0);
			List<JsonObject> orders = store.where("shop_orders", o -> uid(call).equals(Store.text(o, "user_id")) && inTab(status(o), tab));
			Collections.reverse(orders);
			JsonArray list = new JsonArray();
			for (JsonObject o : Store.page(orders, call.intParam("page", 1), PAGE_SIZE)) {
				JsonObject item = new JsonObject();
				for (String f : new String[] { "order_id", "order_status", "order_status_desc", "order_amount", "money_paid",
						"add_time", "pay_time", "shipping_time" }) {
					item.add(f, o.get(f));
				}
				item.addProperty("order_msg", STATUS_DESC.get(status(o)));
				item.addProperty("goods_number", Store.text(o, "goods_total"));
				JsonArray goods = new JsonArray();
				for (JsonElement e : o.getAsJsonArray("list")) {
					JsonObject info = new JsonObject();
					info.addProperty("goods_name", Store.text(e.getAsJsonObject(), "goods_name"));
					info.addProperty("goods_attr", Store.text(e.getAsJsonObject(), "xinghao"));
					info.addProperty("goods_thumb", Store.text(e.getAsJsonObject(), "goods_thumb"));
					goods.add(info);
				}
				item.add("goods_info", goods);
				list.add(item);
			}
			return NewsApi.ok(list);
		});
		shop.put("order/detail", call -> {
			JsonObject order = userOrder(store, call);
			return order == null ? NewsApi.error(1, "订单不存在") : NewsApi.ok(order);
		});
		shop.put("order/operateorder", call -> {
			JsonObject order = userOrder(store, call);
			String operate = call.param("operate");
			int status = order == null ? 0 : status(order);
			if (order == null) {
				return NewsApi.error(1, "订单不存在");
			} else if (operate.equals("cancel") && status == UNPAID) {
				setStatus(order, CANCELLED);
			} else if (operate.equals("confirm") && status == SHIPPED) {
				setStatus(order, DONE);
			} else if (operate.equals("del") && (status == CANCELLED || status == REVIEWED)) {
				store.remove("shop_orders", order);
			} else {
				return NewsApi.error(1, "该订单" + STATUS_DESC.get(status) + "，不能这样操作");
			}
			return NewsApi.ok(new JsonObject());
		});
		shop.put("userremind/index", call -> {
			int[] counts = new int[9];
			for (JsonObject o : store.where("shop_orders", "user_id", uid(call))) {
				counts[status(o)]++;
			}
			JsonObject data = new JsonObject();
			data.addProperty("cart", cartTotal(store, uid(call)));
			data.addProperty("obligations", counts[UNPAID]);
			data.addProperty("deliverGoods", counts[3] + counts[PAID]);
			data.addProperty("receiptGoods", counts[SHIPPED]);
			data.addProperty("waitComment", counts[DONE]);
			return NewsApi.ok(data);
		});

		// ---- addresses ----
		shop.put("address/user", call -> {
			JsonArray list = new JsonArray();
			for (JsonObject a : store.where("shop_addresses", "user_id", uid(call))) {
				list.add(withFullAddress(a));
			}
			return NewsApi.ok(list);
		});
		shop.put("address/addaddress", call -> {
			String missing = missingAddressField(call, true);
			if (!signedIn(call) || missing != null) {
				return NewsApi.error(1, signedIn(call) ? missing : "请先登录");
			}
			JsonObject address = new JsonObject();
			address.addProperty("user_id", uid(call));
			store.add("shop_addresses", "address_id", address);
			fillAddress(store, address, call);
			JsonObject data = new JsonObject();
			data.addProperty("address_id", Store.text(address, "address_id"));
			return NewsApi.ok(data);
		});
		shop.put("address/saveaddress", call -> {
			JsonObject address = userAddress(store, call);
			String missing = missingAddressField(call, false);
			if (address == null || missing != null) {
				return NewsApi.error(1, address == null ? "地址不存在" : missing);
			}
			fillAddress(store, address, call);
			return NewsApi.ok(new JsonObject());
		});
		shop.put("address/setdefaultaddress", call -> {
			JsonObject address = userAddress(store, call);
			if (address == null) {
				return NewsApi.error(1, "地址不存在");
			}
			makeDefault(store, address);
			return NewsApi.ok(new JsonObject());
		});
		shop.put("address/deleteaddress", call -> {
			JsonObject address = userAddress(store, call);
			if (address == null) {
				return NewsApi.error(1, "地址不存在");
			}
			store.remove("shop_addresses", address);
			List<JsonObject> rest = store.where("shop_addresses", "user_id", uid(call));
			if ("1".equals(Store.text(address, "is_default")) && !rest.isEmpty()) {
				makeDefault(store, rest.get(rest.size() - 1));
			}
			return NewsApi.ok(new JsonObject());
		});
		shop.put("address/province", call -> NewsApi.ok(regions(store, "0")));
		shop.put("address/city", call -> NewsApi.ok(regions(store, call.param("province_id"))));
		shop.put("address/county", call -> NewsApi.ok(regions(store, call.param("city_id"))));

		// ---- the one-money shop ----
		ego.put("homepage/index", call -> {
			List<JsonObject> draws = store.list("ego_draws");
			boolean open = false;
			for (JsonObject d : draws) {
				open |= drawStatus(store, d) == 0;
			}
			JsonObject data = new JsonObject();
			data.addProperty("status", open ? 1 : 0);
			JsonArray list = new JsonArray();
			if (open) {
				for (JsonObject d : Store.page(draws, call.intParam("page", 1), PAGE_SIZE)) {
					list.add(beginItem(store, d, uid(call)));
				}
			} else {
				list = results(store, 1);
				data.addProperty("desc", Store.text(store.object("ego"), "desc"));
			}
			data.add("list", list);
			JsonObject win = unseenWins(store, uid(call));
			if (win != null) {
				data.add("is_win", win);
			}
			return NewsApi.ok(data);
		});
		ego.put("homepage/view", call -> {
			JsonObject seen = store.object("ego_seen_wins");
			JsonArray ids = seen.has(uid(call)) ? seen.getAsJsonArray(uid(call)) : new JsonArray();
			for (String id : call.param("phase_ids").split(",")) {
				ids.add(id.trim());
			}
			seen.add(uid(call), ids);
			return NewsApi.ok(new JsonObject());
		});
		ApiServer.Handler past = call -> {
			JsonObject data = new JsonObject();
			data.add("list", results(store, call.intParam("page", 1)));
			return NewsApi.ok(data);
		};
		ego.put("homepage/end", past);
		ego.put("homepage/past", past);
		ego.put("homepage/record", call -> {
			List<JsonObject> joined = new ArrayList<JsonObject>();
			for (JsonObject d : store.list("ego_draws")) {
				if (bought(store, d, uid(call)) > 0) {
					joined.add(d);
				}
			}
			Collections.reverse(joined);
			JsonArray list = new JsonArray();
			for (JsonObject d : Store.page(joined, call.intParam("page", 1), PAGE_SIZE)) {
				list.add(beginItem(store, d, uid(call)));
			}
			JsonObject data = new JsonObject();
			data.add("list", list);
			return NewsApi.ok(data);
		});
		ego.put("goods/index", call -> {
			JsonObject draw = store.find("ego_draws", "phase_id", call.param("phase_id"));
			if (draw == null) {
				return NewsApi.error(1, "这一期不存在");
			}
			JsonObject data = new JsonObject();
			for (String f : new String[] { "goods_id", "title", "phase_sn", "start_time" }) {
				data.addProperty(f, Store.text(draw, f));
			}
			data.add("img_url", draw.has("images") ? draw.get("images") : new JsonArray());
			data.addProperty("help", Store.text(store.object("ego"), "help"));
			data.addProperty("total", draw.get("total").getAsInt());
			data.addProperty("surplus", surplus(store, draw));
			data.addProperty("status", drawStatus(store, draw));
			int bought = bought(store, draw, uid(call));
			data.addProperty("buy", String.valueOf(bought));
			data.addProperty("user_status", bought > 0 ? 1 : 0);
			data.add("number_list", numbers(store, draw, uid(call)));
			JsonObject winner = winner(store, draw);
			if (winner != null) {
				JsonObject win = new JsonObject();
				for (String f : new String[] { "user_id", "nick_name", "avatar" }) {
					win.addProperty(f, Store.text(winner, f));
				}
				win.addProperty("buy", String.valueOf(bought(store, draw, Store.text(winner, "user_id"))));
				win.addProperty("number", String.valueOf(winningNumber(store, draw)));
				win.addProperty("datetime", lastJoin(store, draw));
				data.add("win", win);
			}
			return NewsApi.ok(data);
		});
		ego.put("goods/record", call -> {
			JsonObject draw = store.find("ego_draws", "phase_id", call.param("phase_id"));
			if (draw == null) {
				return NewsApi.error(1, "这一期不存在");
			}
			List<JsonObject> records = store.where("ego_records", "phase_id", Store.text(draw, "phase_id"));
			Collections.reverse(records);
			JsonArray list = new JsonArray();
			for (JsonObject r : Store.page(records, call.intParam("page", 1), PAGE_SIZE)) {
				JsonObject item = new JsonObject();
				for (String f : new String[] { "user_id", "nick_name", "avatar", "buy", "datetime" }) {
					item.addProperty(f, Store.text(r, f));
				}
				list.add(item);
			}
			JsonObject data = new JsonObject();
			data.add("list", list);
			data.addProperty("phase_id", draw.get("phase_id").getAsInt());
			data.addProperty("phase_sn", draw.get("phase_sn").getAsInt());
			return NewsApi.ok(data);
		});
		ego.put("goods/number", call -> {
			JsonObject draw = store.find("ego_draws", "phase_id", call.param("phase_id"));
			if (draw == null) {
				return NewsApi.error(1, "这一期不存在");
			}
			JsonObject data = new JsonObject();
			data.add("list", numbers(store, draw, uid(call)));
			return NewsApi.ok(data);
		});
		ego.put("goods/detail", call -> {
			JsonObject draw = store.find("ego_draws", "goods_id", call.param("goods_id"));
			if (draw == null) {
				return NewsApi.error(1, "商品不存在");
			}
			JsonObject data = new JsonObject();
			data.addProperty("content", Store.text(draw, "content"));
			data.addProperty("sid", 0);
			return NewsApi.ok(data);
		});
		ego.put("goods/formula", call -> {
			JsonObject draw = store.find("ego_draws", "phase_id", call.param("phase_id"));
			if (draw == null) {
				return NewsApi.error(1, "这一期不存在");
			}
			int status = drawStatus(store, draw);
			JsonObject data = new JsonObject();
			data.addProperty("phase_id", draw.get("phase_id").getAsInt());
			data.addProperty("phase_sn", draw.get("phase_sn").getAsInt());
			data.addProperty("status", status == 2 ? 1 : 0);
			data.addProperty("formula", "[(数值A+数值B)÷商品所需次数]取余数+" + FIRST_NUMBER);
			data.addProperty("formula_A", "本期全部参与记录时间（时分秒毫秒）之和");
			data.addProperty("formula_A_num", String.valueOf(timeSum(store, draw)));
			data.addProperty("formula_B", "本期开奖所用的彩票开奖号码");
			data.addProperty("formula_B_num", Store.text(draw, "lottery_num"));
			data.addProperty("formula_B_phase", Store.text(draw, "lottery_phase"));
			data.addProperty("number", status == 2 ? String.valueOf(winningNumber(store, draw)) : "");
			return NewsApi.ok(data);
		});
		ego.put("goods/agreement", call -> {
			JsonObject ego0 = store.object("ego");
			JsonObject data = new JsonObject();
			data.addProperty("title", Store.text(ego0, "agreement_title"));
			data.addProperty("content", Store.text(ego0, "agreement"));
			return NewsApi.ok(data);
		});
		ApiServer.Handler egoQuote = call -> {
			JsonObject draw = store.find("ego_draws", "phase_id", call.param("phase_id"));
			int quantity = call.intParam("quantity", 0);
			JsonObject refused = refuseJoin(store, draw, call, quantity);
			if (refused != null) {
				return refused;
			}
			JsonObject order = new JsonObject();
			order.addProperty("phase_id", Store.text(draw, "phase_id"));
			order.addProperty("title", Store.text(draw, "title"));
			order.addProperty("img_url", draw.has("images") && draw.getAsJsonArray("images").size() > 0
					? draw.getAsJsonArray("images").get(0).getAsString() : "");
			order.addProperty("tag", "第" + Store.text(draw, "phase_sn") + "期");
			order.addProperty("quantity", quantity);
			order.addProperty("order_amount", money(quantity * price(draw)));
			JsonObject address = defaultAddress(store, uid(call));
			if (address != null) {
				JsonObject a = new JsonObject();
				for (String f : new String[] { "address_id", "consignee", "mobile", "pinjieAddress" }) {
					a.addProperty(f, Store.text(address, f));
				}
				order.add("address", a);
			}
			return NewsApi.ok(order);
		};
		ego.put("order/index", egoQuote);
		ego.put("order/generate", call -> {
			JsonObject quoted = (JsonObject) egoQuote.handle(call);
			JsonObject address = store.find("shop_addresses", "address_id", call.param("address_id"));
			if (quoted.get("error").getAsInt() != 0) {
				return quoted;
			} else if (address == null || !uid(call).equals(Store.text(address, "user_id"))) {
				return NewsApi.error(1, "请填写收货地址");
			}
			JsonObject order = quoted.getAsJsonObject("data");
			order.addProperty("user_id", uid(call));
			order.addProperty("address_id", call.param("address_id"));
			order.addProperty("paid", 0);
			order.addProperty("add_time", now());
			order.remove("address");
			store.add("ego_orders", "order_id", order);
			JsonObject data = new JsonObject();
			data.addProperty("order_id", Store.text(order, "order_id"));
			return NewsApi.ok(data);
		});
		ego.put("order/payment", call -> {
			JsonObject order = store.find("ego_orders", "order_id", call.param("order_id"));
			if (order == null || !uid(call).equals(Store.text(order, "user_id"))) {
				return NewsApi.error(1, "订单不存在");
			} else if ("1".equals(Store.text(order, "paid"))) {
				return NewsApi.error(1, "订单已支付");
			}
			JsonObject data = order.deepCopy();
			JsonObject pay = payment(call.param("pay_id"), "EGO" + Store.text(order, "order_id"), Store.text(order, "title"),
					Store.text(order, "order_amount"));
			data.addProperty("pay_result", Store.text(pay, "pay_result"));
			if (pay.has("prepayid")) {
				pay.remove("pay_result");
				data.add("wxpay_result", pay);
			}
			return NewsApi.ok(data);
		});
		ego.put("order/sharelist", call -> {
			JsonArray list = new JsonArray();
			List<JsonObject> shares = store.list("ego_shares");
			Collections.reverse(shares);
			for (JsonObject s : Store.page(shares, call.intParam("page", 1), PAGE_SIZE)) {
				JsonObject item = s.deepCopy();
				JsonObject draw = store.find("ego_draws", "phase_id", Store.text(s, "phase_id"));
				item.addProperty("goods_title", draw == null ? "" : Store.text(draw, "title"));
				item.addProperty("phase_sn", draw == null ? "" : Store.text(draw, "phase_sn"));
				item.addProperty("picCount", String.valueOf(s.has("picList") ? s.getAsJsonArray("picList").size() : 0));
				list.add(item);
			}
			JsonObject data = new JsonObject();
			data.add("list", list);
			return NewsApi.ok(data);
		});
		ego.put("order/sharedetail", call -> {
			JsonObject share = store.find("ego_shares", "sid", call.param("sid"));
			JsonObject draw = share == null ? null : store.find("ego_draws", "phase_id", Store.text(share, "phase_id"));
			if (draw == null) {
				return NewsApi.error(1, "晒单不存在");
			}
			JsonObject detail = new JsonObject();
			detail.addProperty("userId", Store.text(share, "authorId"));
			detail.addProperty("author", Store.text(share, "author"));
			detail.addProperty("userImg", Store.text(share, "authorHead"));
			detail.addProperty("level", share.has("level") ? share.get("level").getAsInt() : 0);
			for (String f : new String[] { "title", "webContent", "publishTime" }) {
				detail.addProperty(f, Store.text(share, f));
			}
			detail.addProperty("goods_title", Store.text(draw, "title"));
			detail.addProperty("phase_sn", Store.text(draw, "phase_sn"));
			detail.addProperty("lucky_num", drawStatus(store, draw) == 2 ? String.valueOf(winningNumber(store, draw)) : "");
			detail.addProperty("pay_time", lastJoin(store, draw));
			JsonObject data = new JsonObject();
			data.add("list", detail);
			return NewsApi.ok(data);
		});

		for (String key : shop.keySet()) {
			server.on(key, call -> route(call.path.startsWith("/ego/") ? ego : shop, key, call));
		}
		for (String key : ego.keySet()) {
			server.on(key, call -> route(call.path.startsWith("/ego/") ? ego : shop, key, call));
		}
	}

	private static Object route(Map<String, ApiServer.Handler> handlers, String key, Call call) throws Exception {
		ApiServer.Handler handler = handlers.get(key);
		return handler == null ? NewsApi.error(1, "没有这个接口") : handler.handle(call);
	}

	static String uid(Call call) {
		String id = call.param("user_id");
		return id.isEmpty() ? "0" : id;
	}

	static boolean signedIn(Call call) {
		return !"0".equals(uid(call));
	}

	static JsonObject notSignedIn() {
		return NewsApi.error(1, "请先登录");
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}

	static String money(double amount) {
		return String.format(Locale.ROOT, "%.2f", amount);
	}

	static double price(JsonObject item) {
		String text = Store.text(item, item.has("shop_price") ? "shop_price" : "price");
		return text.isEmpty() ? 1 : Double.parseDouble(text);
	}

	static int stock(JsonObject goods) {
		return goods.has("goods_stock") ? goods.get("goods_stock").getAsInt() : 0;
	}

	// ---- goods ----

	static List<JsonObject> inCategory(Store store, String catId) {
		return store.where("shop_goods", g -> g.has("cat_ids") && g.getAsJsonArray("cat_ids").toString().contains("\"" + catId + "\""));
	}

	/** A goods item as the shop's lists show it. */
	static JsonObject listItem(JsonObject g) {
		JsonObject item = new JsonObject();
		item.addProperty("goods_id", Store.text(g, "goods_id"));
		item.addProperty("extend_type", "1");
		item.addProperty("goods_name", Store.text(g, "goods_name"));
		item.addProperty("goods_price", Store.text(g, "shop_price"));
		item.addProperty("market_price", Store.text(g, "market_price"));
		item.addProperty("pay_num", Store.text(g, "pay_num"));
		item.addProperty("img_url", Store.text(g, "goods_thumb"));
		return item;
	}

	/** A goods item's reviews, newest first. */
	static List<JsonObject> comments(Store store, String goodsId) {
		List<JsonObject> comments = store.where("shop_comments", "goods_id", goodsId);
		Collections.reverse(comments);
		return comments;
	}

	// ---- cart ----

	static int cartTotal(Store store, String userId) {
		int total = 0;
		for (JsonObject line : store.where("shop_cart", "user_id", userId)) {
			total += line.get("goods_number").getAsInt();
		}
		return total;
	}

	/** A cart line or order line with the goods' name, picture, prices and stock. */
	static JsonObject entity(Store store, JsonObject line) {
		JsonObject goods = store.find("shop_goods", "goods_id", Store.text(line, "goods_id"));
		JsonObject item = new JsonObject();
		item.addProperty("rec_id", Store.text(line, "rec_id"));
		item.addProperty("goods_id", Store.text(line, "goods_id"));
		item.addProperty("goods_name", Store.text(goods, "goods_name"));
		item.addProperty("goods_thumb", Store.text(goods, "goods_thumb"));
		item.addProperty("goods_price", Store.text(goods, "shop_price"));
		item.addProperty("shop_price", price(goods));
		item.addProperty("market_price", Double.parseDouble(Store.text(goods, "market_price")));
		item.addProperty("goods_number", line.get("goods_number").getAsInt());
		item.addProperty("goods_stock", stock(goods));
		item.addProperty("xinghao", Store.text(line, "goods_attr"));
		item.addProperty("xinghao1", Store.text(line, "goods_attr"));
		item.addProperty("is_comment", 0);
		return item;
	}

	static JsonObject cart(Store store, String userId) {
		JsonArray list = new JsonArray();
		for (JsonObject line : store.where("shop_cart", "user_id", userId)) {
			list.add(entity(store, line));
		}
		JsonObject data = new JsonObject();
		data.add("list", list);
		data.addProperty("goods_total", String.valueOf(cartTotal(store, userId)));
		return data;
	}

	static JsonObject cartLine(Store store, Call call) {
		JsonObject line = store.find("shop_cart", "rec_id", call.param("rec_id"));
		return line != null && uid(call).equals(Store.text(line, "user_id")) ? line : null;
	}

	/** The caller's cart lines named by rec_ids ("5|9"), or null where one is not in the cart. */
	static List<JsonObject> cartLines(Store store, Call call) {
		List<JsonObject> lines = new ArrayList<JsonObject>();
		for (String id : call.param("rec_ids").split("\\|")) {
			JsonObject line = store.find("shop_cart", "rec_id", id.trim());
			if (line == null || !uid(call).equals(Store.text(line, "user_id"))) {
				return null;
			}
			lines.add(line);
		}
		return lines;
	}

	// ---- orders ----

	/** The goods of the lines with their count, amount, shipping fee (free from shop_config's free_over) and total. */
	static JsonObject amounts(Store store, List<JsonObject> lines) {
		JsonArray list = new JsonArray();
		int count = 0;
		double amount = 0;
		for (JsonObject line : lines) {
			JsonObject item = entity(store, line);
			list.add(item);
			count += item.get("goods_number").getAsInt();
			amount += item.get("shop_price").getAsDouble() * item.get("goods_number").getAsInt();
		}
		JsonObject config = store.object("shop_config");
		double fee = config.has("shipping_fee") ? config.get("shipping_fee").getAsDouble() : 0;
		if (config.has("free_over") && amount >= config.get("free_over").getAsDouble()) {
			fee = 0;
		}
		JsonObject data = new JsonObject();
		data.add("list", list);
		data.addProperty("goods_total", String.valueOf(count));
		data.addProperty("goods_amount", money(amount));
		data.addProperty("shipping_fee", fee == 0 ? "0" : money(fee));
		data.addProperty("order_amount", money(amount + fee));
		return data;
	}

	static int status(JsonObject order) {
		return order.get("order_status").getAsInt();
	}

	static void setStatus(JsonObject order, int status) {
		order.addProperty("order_status", status);
		order.addProperty("order_status_desc", STATUS_DESC.get(status));
	}

	/** The order list's tabs: all, unpaid, to ship, to receive, to review. */
	static boolean inTab(int status, int tab) {
		switch (tab) {
		case 1:
			return status == UNPAID;
		case 2:
			return status == 3 || status == PAID;
		case 3:
			return status == SHIPPED;
		case 4:
			return status == DONE;
		default:
			return true;
		}
	}

	static JsonObject userOrder(Store store, Call call) {
		JsonObject order = store.find("shop_orders", "order_id", call.param("order_id"));
		return order != null && uid(call).equals(Store.text(order, "user_id")) ? order : null;
	}

	static JsonObject line(JsonObject order, String recId) {
		for (JsonElement e : order.getAsJsonArray("list")) {
			if (recId.equals(Store.text(e.getAsJsonObject(), "rec_id"))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** What a payment app needs for an order: WeChat's prepay fields (pay_id 3), else Alipay's order info. */
	static JsonObject payment(String payId, String tradeNo, String subject, String amount) {
		JsonObject pay = new JsonObject();
		if ("3".equals(payId)) {
			pay.addProperty("appid", "wx-newsapp");
			pay.addProperty("partnerid", "newsapp-shop");
			pay.addProperty("prepayid", "wx" + tradeNo);
			pay.addProperty("noncestr", Integer.toHexString(tradeNo.hashCode()));
			pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			pay.addProperty("package1", "Sign=WXPay");
			pay.addProperty("sign", Integer.toHexString((tradeNo + amount).hashCode()));
		} else {
			pay.addProperty("pay_result", "out_trade_no=\"" + tradeNo + "\"&subject=\"" + subject + "\"&body=\"" + subject
					+ "\"&total_fee=\"" + amount + "\"");
		}
		return pay;
	}

	// ---- addresses ----

	static JsonObject withFullAddress(JsonObject address) {
		JsonObject a = address.deepCopy();
		a.addProperty("pinjieAddress", Store.text(address, "province") + Store.text(address, "city") + Store.text(address, "district")
				+ Store.text(address, "address"));
		return a;
	}

	static JsonObject defaultAddress(Store store, String userId) {
		List<JsonObject> addresses = store.where("shop_addresses", "user_id", userId);
		for (JsonObject a : addresses) {
			if ("1".equals(Store.text(a, "is_default"))) {
				return withFullAddress(a);
			}
		}
		return addresses.isEmpty() ? null : withFullAddress(addresses.get(0));
	}

	static JsonObject userAddress(Store store, Call call) {
		JsonObject address = store.find("shop_addresses", "address_id", call.param("address_id"));
		return address != null && uid(call).equals(Store.text(address, "user_id")) ? address : null;
	}

	/** The first empty field that an address may not have, as the edit screen words it; null when none. */
	static String missingAddressField(Call call, boolean regionNeeded) {
		if (call.param("consignee").trim().isEmpty()) {
			return "收货人不能为空";
		} else if (call.param("mobile").trim().isEmpty()) {
			return "手机号不能为空";
		} else if (regionNeeded && call.param("district_id").isEmpty()) {
			return "所在地区不能为空";
		} else if (call.param("address").trim().isEmpty()) {
			return "详细地址不能为空";
		}
		return null;
	}

	static void fillAddress(Store store, JsonObject address, Call call) {
		address.addProperty("consignee", call.param("consignee").trim());
		address.addProperty("mobile", call.param("mobile").trim());
		address.addProperty("address", call.param("address").trim());
		String[][] regions = { { "province_id", "province" }, { "city_id", "city" }, { "district_id", "district" } };
		for (String[] r : regions) {
			JsonObject region = store.find("shop_regions", "id", call.param(r[0]));
			if (region != null) {
				address.addProperty(r[1], Store.text(region, "name"));
			}
		}
		if ("1".equals(call.param("is_default")) || store.where("shop_addresses", "user_id", uid(call)).size() == 1) {
			makeDefault(store, address);
		} else {
			address.addProperty("is_default", "0");
		}
	}

	static void makeDefault(Store store, JsonObject address) {
		for (JsonObject a : store.where("shop_addresses", "user_id", Store.text(address, "user_id"))) {
			a.addProperty("is_default", a == address ? "1" : "0");
		}
	}

	static JsonArray regions(Store store, String parentId) {
		JsonArray list = new JsonArray();
		for (JsonObject r : store.where("shop_regions", "parent_id", parentId)) {
			JsonObject item = new JsonObject();
			item.add("id", r.get("id"));
			item.add("name", r.get("name"));
			list.add(item);
		}
		return list;
	}

	// ---- the one-money shop ----

	static int bought(Store store, JsonObject draw, String userId) {
		int n = 0;
		for (JsonObject r : store.where("ego_records", "phase_id", Store.text(draw, "phase_id"))) {
			if (userId.equals(Store.text(r, "user_id"))) {
				n += r.get("buy").getAsInt();
			}
		}
		return n;
	}

	static int surplus(Store store, JsonObject draw) {
		int sold = 0;
		for (JsonObject r : store.where("ego_records", "phase_id", Store.text(draw, "phase_id"))) {
			sold += r.get("buy").getAsInt();
		}
		return Math.max(0, draw.get("total").getAsInt() - sold);
	}

	/** 0 while places are left, 1 when full and waiting for the lottery number, 2 when drawn. */
	static int drawStatus(Store store, JsonObject draw) {
		if (surplus(store, draw) > 0) {
			return 0;
		}
		return Store.text(draw, "lottery_num").isEmpty() ? 1 : 2;
	}

	/** A user's numbers in a draw: each join takes the next numbers after those handed out before it. */
	static JsonArray numbers(Store store, JsonObject draw, String userId) {
		JsonArray list = new JsonArray();
		long next = FIRST_NUMBER;
		for (JsonObject r : store.where("ego_records", "phase_id", Store.text(draw, "phase_id"))) {
			for (int i = 0; i < r.get("buy").getAsInt(); i++, next++) {
				if (userId.equals(Store.text(r, "user_id"))) {
					list.add(String.valueOf(next));
				}
			}
		}
		return list;
	}

	/** Value A: the sum of the joins' times of day as HHmmssSSS. */
	static long timeSum(Store store, JsonObject draw) {
		long sum = 0;
		for (JsonObject r : store.where("ego_records", "phase_id", Store.text(draw, "phase_id"))) {
			String digits = Store.text(r, "datetime").replaceAll("[^0-9]", "");
			sum += digits.length() >= 17 ? Long.parseLong(digits.substring(8, 17)) : 0;
		}
		return sum;
	}

	static long winningNumber(Store store, JsonObject draw) {
		long b = Long.parseLong(Store.text(draw, "lottery_num"));
		return FIRST_NUMBER + (timeSum(store, draw) + b) % draw.get("total").getAsInt();
	}

	/** The join holding the winning number of a drawn draw, or null. */
	static JsonObject winner(Store store, JsonObject draw) {
		if (drawStatus(store, draw) != 2) {
			return null;
		}
		long win = winningNumber(store, draw);
		long next = FIRST_NUMBER;
		for (JsonObject r : store.where("ego_records", "phase_id", Store.text(draw, "phase_id"))) {
			next += r.get("buy").getAsInt();
			if (win < next) {
				return r;
			}
		}
		return null;
	}

	static String lastJoin(Store store, JsonObject draw) {
		List<JsonObject> records = store.where("ego_records", "phase_id", Store.text(draw, "phase_id"));
		return records.isEmpty() ? "" : Store.text(records.get(records.size() - 1), "datetime");
	}

	/** A draw as the lists show it, with the caller's count and whether the caller won. */
	static JsonObject beginItem(Store store, JsonObject draw, String userId) {
		JsonObject item = new JsonObject();
		item.addProperty("phase_id", draw.get("phase_id").getAsInt());
		item.addProperty("phase_sn", draw.get("phase_sn").getAsInt());
		item.addProperty("title", Store.text(draw, "title"));
		item.addProperty("img_url", draw.has("images") && draw.getAsJsonArray("images").size() > 0
				? draw.getAsJsonArray("images").get(0).getAsString() : "");
		item.addProperty("total", draw.get("total").getAsInt());
		item.addProperty("surplus", surplus(store, draw));
		item.addProperty("buy", bought(store, draw, userId));
		item.addProperty("status", drawStatus(store, draw));
		JsonObject winner = winner(store, draw);
		item.addProperty("is_me", winner != null && userId.equals(Store.text(winner, "user_id")) ? 1 : 0);
		if (winner != null) {
			JsonObject win = new JsonObject();
			JsonObject share = store.find("ego_shares", "phase_id", Store.text(draw, "phase_id"));
			win.addProperty("sun_id", share == null ? 0 : share.get("sid").getAsInt());
			win.addProperty("is_sun", share == null ? 0 : 1);
			win.addProperty("nick_name", Store.text(winner, "nick_name"));
			win.addProperty("user_id", Store.text(winner, "user_id"));
			item.add("win", win);
		}
		return item;
	}

	/** The drawn draws' winners, newest first. */
	static JsonArray results(Store store, int page) {
		List<JsonObject> drawn = store.where("ego_draws", d -> drawStatus(store, d) == 2);
		Collections.reverse(drawn);
		JsonArray list = new JsonArray();
		for (JsonObject d : Store.page(drawn, page, PAGE_SIZE)) {
			JsonObject winner = winner(store, d);
			JsonObject item = new JsonObject();
			item.addProperty("phase_id", Store.text(d, "phase_id"));
			item.addProperty("phase_sn", Store.text(d, "phase_sn"));
			item.addProperty("user_id", Store.text(winner, "user_id"));
			item.addProperty("nick_name", Store.text(winner, "nick_name"));
			item.addProperty("img_url", Store.text(winner, "avatar"));
			item.addProperty("buy", String.valueOf(bought(store, d, Store.text(winner, "user_id"))));
			item.addProperty("number", String.valueOf(winningNumber(store, d)));
			item.addProperty("datetime", lastJoin(store, d));
			list.add(item);
		}
		return list;
	}

	/** The caller's wins not yet seen (homepage/view marks them seen), or null. */
	static JsonObject unseenWins(Store store, String userId) {
		JsonObject seen = store.object("ego_seen_wins");
		String seenIds = seen.has(userId) ? seen.get(userId).toString() : "[]";
		List<String> ids = new ArrayList<String>();
		List<String> titles = new ArrayList<String>();
		for (JsonObject d : store.list("ego_draws")) {
			JsonObject winner = winner(store, d);
			if (winner != null && userId.equals(Store.text(winner, "user_id")) && !seenIds.contains("\"" + Store.text(d, "phase_id") + "\"")) {
				ids.add(Store.text(d, "phase_id"));
				titles.add(Store.text(d, "title"));
			}
		}
		if (ids.isEmpty()) {
			return null;
		}
		JsonObject win = new JsonObject();
		win.addProperty("title", "恭喜您获得<font color=#F9630E>" + String.join("、", titles) + "</font>");
		win.addProperty("phase_ids", String.join(",", ids));
		return win;
	}

	/** Why a join is refused (the answer to send), or null: signed in, an open draw, 1 to 50 places a user, no more than are left. */
	static JsonObject refuseJoin(Store store, JsonObject draw, Call call, int quantity) {
		String msg = null;
		if (!signedIn(call)) {
			msg = "请先登录";
		} else if (draw == null || drawStatus(store, draw) != 0) {
			msg = "本期夺宝已结束";
		} else if (call.params.containsKey("agreement") && !"true".equals(call.param("agreement"))) {
			msg = "请先同意用户协议";
		} else if (quantity < 1 || quantity > surplus(store, draw)) {
			msg = "本期只剩" + surplus(store, draw) + "人次";
		} else if (bought(store, draw, uid(call)) + quantity > 50) {
			msg = "每期最多参与50人次";
		}
		if (msg == null) {
			return null;
		}
		JsonObject answer = NewsApi.error(1, msg);
		answer.add("data", new JsonObject());
		return answer;
	}
}
