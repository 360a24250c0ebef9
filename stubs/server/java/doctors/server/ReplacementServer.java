package doctors.server;

/*
 * Stands in for the app's backend https://api.medapp.example/api and for Google's reverse geocoding
 * (maps.googleapis.com/maps/api/geocode/json): a small HTTP server (the JDK's com.sun.net.httpserver)
 * on 127.0.0.1 with in-memory state loaded from /seed.json (stubs/server/data). ApiClient sends every
 * request here when the system property doctors.server is set (start() sets it).
 *
 * Paths: the app's own, with or without the /api prefix. Parameters come from the query string or,
 * for POSTs, from the JSON body (both are read the same way). Every reply is 200 with JSON; a
 * refusal is {"error": "..."} (or the handler's own failure shape, noted below). Pages: page=1,2,...
 * (default 1), PAGE_SIZE = 5 items, an empty array past the last page.
 *  GET  /is_update_needed?app_version_code=N -> {app_not_supported:bool, update_required:bool, message, cities:[PLACE]}
 *  GET  /cities                              -> [PLACE]   PLACE = {name, _type:"City"|"Locality", city_name, lat_lon:"lat,lng"}
 *  POST /app_user {app_id, email:[..], platform, app_version, last_activity_at, latitude, longitude} -> {success:true} (upsert by app_id)
 *  POST /login {email, provider, uid, access_token, first_name, last_name} -> {success:true} (upsert by email)
 *  GET  /search_suggestions?q=TEXT -> {specialities:[{id,name,_type:"speciality"}], doctors:[{id,name,guid,_type:"doctor"}],
 *                                      practiceLocations:[{id,name,_type:"practice_location"}]} (clinics, localities, cities; 10 each)
 *  GET  /doctors?spc=&plc=&name=&max_fee=&lat=&lng=&max_km=&sort=rating|distance|fees&page= -> [DOCTOR] (paged)
 *       spc = speciality; plc = clinic name, locality or city; name = part of the doctor's name;
 *       max_fee = a location at most this fee; lat/lng (or latlng=lat,lng) = the point for distance_km, max_km and sort=distance
 *  GET  /top_doctors?lat=&lng= (same filters) -> [DOCTOR], the first 10 by sort (default rating) within max_km (default 25) of the point
 *  GET  /doctor_profile?guid=G[&lat=&lng=] -> DOCTOR | {error}
 *       DOCTOR = {guid, id, full_name, speciality, qualification, gender, hk_rating, profile_pic (absolute url), is_1mg_verified:"1"|"0",
 *                 total_ratings:int, total_reviews:int, end_user_rating:"4.3", other_ratings:[{rating_type, value:"4.5"}], [distance_km],
 *                 valid_doctor_practice_locations:[{practice_location_id, practice_location_name, address, locality, city,
 *                   fees:int|null, lat_lon, lat_lon_verified:1, valid_timings:[{day:"monday", start_tm:"10:00 AM", end_tm:"01:00 PM"}],
 *                   timings:{"Monday":["10:00 AM - 01:00 PM",..],..}, hospital_images:[absolute url], [distance_km]}]}
 *  GET  /localities?q=TEXT -> {localities:[PLACE]} (places whose name or city matches; all for an empty q)
 *  GET  /specialities -> {specialities:["Cardiology",..]}
 *  GET  /verify_phone?phone=P, POST /phone_login {phone} -> issues an OTP: {success:true, message, operators:["MEDAPP",..]};
 *       not a 10-digit number -> {success:false, message, operators:[]}
 *  POST /verify_otp {phone, otp} -> {success:true, phone_access_token, message} | {success:false, message}
 *  POST /create_appointment {doctor_guid, practice_location_id, patient_name, appointment_mobile (else the header's phone),
 *       appointment_email, booking_date, booking_start_time, [booking_end_time], [user_message]} -> {reference_id, user_message} | {error}
 *  GET  /user/all_appointments?user_phone=P&page= -> {appointments:[APPT]} (newest first)
 *       APPT = {reference_id, status:"Requested"|"Confirmed"|"Cancelled by user", doctor_id (guid), doctor_name, practice_location_id,
 *               practice_location_name, practice_location_address, lat_lon, appointment_mobile, appointment_email, patient_name,
 *               user_message, booking_date, booking_start_time, booking_end_time} (all strings)
 *  GET  /user/show_appointment?reference_id=R -> {appointment:APPT} | {error}
 *  POST /user/cancel_appointment {reference_id} -> {success:true} | {error}
 *  GET  /get_ratings?guid=G&page= -> [{description, user:{name}, rating:{value:"4", child_ratings:[{rating_type, value:"5"}]}}] (newest first) | {error}
 *  POST /create_general_rating {guid, value:1..5, [rating_id], [name]} -> {success:true, rating_id} (one review per caller email and doctor)
 *  POST /create_child_ratings_and_comments {guid, [rating_id], child_ratings:[{rating_type, value}], description}
 *       -> {success:true, rating_id}. Reviewer name: the /login user of the header's email, else name, else "Anonymous".
 *  POST /ask_recommendations {speciality, location, contacts:[{name, phone}], [phone]} -> {success:true, question_id} | {error}
 *  POST /my_recommendations {page, [phone]} -> {questions:[{question_id, speciality, location, date, count:"2"}]} (newest first)
 *  POST /recommendation_details {question_id, page} -> {answers:[{date, recommender_name, answer:{doctor_name, doctor_location_name,
 *       [doctor_location_address], [doctor_mobileno]}}]} | {error}
 *  GET  /maps/api/geocode/json?latlng=LAT,LNG -> Google's shape {status:"OK", results:[{formatted_address, types, address_components:
 *       [{long_name, short_name, types:["sublocality_level_1","sublocality","political"] | ["locality","political"] | ["country","political"]}]}]}
 *       from the nearest locality (within 5 km) or city (within 50 km); else {status:"ZERO_RESULTS", results:[]}
 *  GET  /images/NAME.png -> a small solid-colour PNG (colour from the name)
 * The caller's phone is the Authorization header's phone_number (else the phone parameter); its email the header's email.
 *
 * For tests: start(), reset() (reload the seed), setVersions(supported, latest), fail(path) (that path, e.g. "cities",
 * answers 500 {error} until reset), requests() ("METHOD /path?query body" log), devices(), users(), otp(phone),
 * appointments(), reviews(guid), questions() (live state; add answers to a question's "answers" array).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ReplacementServer {
	static final int PAGE_SIZE = 5;
	/**
	 * The seed stores each review's sub-ratings as a bare array; reset() gives its i-th value the
	 * i-th name here, and doctorJson reports averages in this order, so reordering changes which
	 * sub-rating a seed value belongs to.
	 */
	static final String[] RATING_TYPES = {"clinic_cleanliness", "courteous_staff", "accurate_diagnosis", "doctor_politeness",
			"spends_time_to_explain_condition"};
	/**
	 * Picks name="value" pairs out of the Authorization header, e.g. phone_number="9876543210"
	 * gives phone_number; a value that contains a quote is not matched.
	 */
	private static final Pattern AUTH_FIELD = Pattern.compile("(\\w+)=\"([^\"]*)\"");
	/**
	 * Created on the first start() and kept for the rest of the JVM.
	 */
	private static ReplacementServer instance;

	private final HttpServer http;
	/**
	 * Base of the absolute image urls put into doctor profiles, so they point back at this
	 * server's images/ branch.
	 */
	private final String url;
	/**
	 * Only draws OTP codes.
	 */
	private final Random random = new Random();
	/**
	 * Path keys without a leading slash or api/ prefix, in the form exchange() compares against.
	 */
	private final Set<String> failing = new HashSet<>();
	private final List<String> requests = new ArrayList<>();
	/**
	 * seed holds doctors, places, specialities, operators, versions, appointments and questions;
	 * devices is keyed by app_id, users by email and otps by 10-digit phone.
	 */
	private JSONObject seed, devices, users, otps;
	/**
	 * Shared by phone tokens and new rating ids; reset() does not clear it, so both keep
	 * increasing across tests.
	 */
	private int counter;

	/**
	 * Synchronized on the class, so concurrent callers get one server; the property is set on
	 * every call, so a test that cleared it gets it back.
	 */
	public static synchronized ReplacementServer start() {
		if (instance == null) {
			try {
				instance = new ReplacementServer();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		System.setProperty("doctors.server", instance.url);
		return instance;
	}

	private ReplacementServer() throws Exception {
		// Port 0 lets the system pick a free port; the url is built from the port actually bound.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		url = "http://127.0.0.1:" + http.getAddress().getPort();
		// The state is loaded before the context exists, so the first request already sees the
		// seed.
		reset();
		http.createContext("/", this::exchange);
		// Started from a daemon thread: the dispatcher thread inherits it and never keeps the JVM alive.
		Thread starter = new Thread(http::start);
		starter.setDaemon(true);
		starter.start();
		// Waits until http.start() has returned, so the server is dispatching before the
		// constructor returns.
		starter.join();
	}

	public synchronized void reset() {
		try (InputStream in = ReplacementServer.class.getResourceAsStream("/seed.json")) {
			seed = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
			// Rewrites each seed review: the child array becomes an object keyed by RATING_TYPES,
			// rating_id becomes the doctor id, a dash and a count from 1 (doctor "7"'s second
			// review is "7-2"), and email is empty, so seed reviews never match a caller's email
			// in rate().
			for (JSONObject d : list(seed.getJSONArray("doctors"))) {
				int n = 0;
				for (JSONObject r : list(d.getJSONArray("reviews"))) {
					JSONArray values = r.getJSONArray("child");
					JSONObject child = new JSONObject();
					for (int i = 0; i < values.length(); i++) child.put(RATING_TYPES[i], values.get(i));
					r.put("child", child).put("rating_id", d.getString("id") + "-" + ++n).put("email", "");
				}
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("seed.json", e);
		}
		// Devices, users, codes, failing paths and the log start empty; counter and random carry
		// over.
		devices = new JSONObject();
		users = new JSONObject();
		otps = new JSONObject();
		failing.clear();
		requests.clear();
	}

	/**
	 * is_update_needed flags a code below supported as unsupported and a code below latest as
	 * needing an update: with (5, 8), code 6 gets update_required only. The change lasts until
	 * reset() reloads the seed.
	 */
	public synchronized void setVersions(int supported, int latest) {
		try {
			seed.put("versions", new JSONObject().put("supported", supported).put("latest", latest));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized void fail(String path) {
		// "/api/cities", "api/cities" and "/cities" all become "cities".
		failing.add(path.replaceFirst("^/?(api/)?", ""));
	}

	public synchronized List<String> requests() {
		// A copy, so later requests don't change the list the test holds.
		return new ArrayList<>(requests);
	}

	/**
	 * The live object: changes show up on the server.
	 */
	public synchronized JSONObject devices() {
		return devices;
	}

	public synchronized JSONObject users() {
		return users;
	}

	public synchronized String otp(String phone) {
		// Null when no code is pending; a successful verify_otp removes it.
		return otps.optString(phone, null);
	}

	public synchronized JSONArray appointments() {
		// Null when the seed has no appointments array.
		return seed.optJSONArray("appointments");
	}

	public synchronized JSONArray reviews(String guid) {
		JSONObject d = doctor(guid);
		return d == null ? null : d.optJSONArray("reviews");
	}

	public synchronized JSONArray questions() {
		return seed.optJSONArray("questions");
	}

	private void exchange(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), raw = ex.getRequestURI().getRawQuery();
		// The body is read before taking the lock, so a slow client does not hold up other
		// requests.
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		// The path always starts with "/", so "/api/doctors" and "/doctors" both give "doctors".
		String key = path.replaceFirst("^/(api/)?", "");
		String type = "application/json; charset=utf-8";
		int status = 200;
		byte[] out;
		// Handling is serialized on the instance; only the response write happens outside the
		// lock.
		synchronized (this) {
			// Log entry: method, path, raw query if any and body if non-empty, one space apart.
			requests.add(ex.getRequestMethod() + " " + path + (raw == null ? "" : "?" + raw) + (body.isEmpty() ? "" : " " + body));
			try {
				// Checked before the images branch, so fail("images/a.png") also breaks that
				// image.
				if (failing.contains(key)) {
					status = 500;
					out = error("Service unavailable").toString().getBytes(StandardCharsets.UTF_8);
				} else if (key.startsWith("images/")) {
					out = png(key);
					type = "image/png";
				} else {
					// Only a body starting with "{" is parsed; query parameters are put after it,
					// so a name in both takes the query's value: body {"page":2} with ?page=3
					// gives 3.
					JSONObject p = body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
					if (raw != null) {
						for (String pair : raw.split("&")) {
							int eq = pair.indexOf('=');
							// A pair without "=" gets an empty value: "?q" gives q="".
							p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
						}
					}
					out = route(key, p, ex.getRequestHeaders().getFirst("Authorization")).toString().getBytes(StandardCharsets.UTF_8);
				}
			} catch (Exception e) {
				e.printStackTrace();
				status = 500;
				out = ("{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		// The length is known up front, so the response is sent with a fixed Content-Length.
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private Object route(String key, JSONObject p, String authorization) throws JSONException {
		JSONObject auth = new JSONObject();
		Matcher m = AUTH_FIELD.matcher(authorization == null ? "" : authorization);
		while (m.find()) auth.put(m.group(1), m.group(2));
		// The header's phone_number is used as given; only the phone parameter is reduced by
		// digits().
		String phone = auth.optString("phone_number").isEmpty() ? digits(p.optString("phone")) : auth.optString("phone_number");
		String email = auth.optString("email").isEmpty() ? p.optString("email") : auth.optString("email");
		switch (key) {
			case "is_update_needed": {
				// A missing code counts as 0, below any positive supported version, so the app is
				// told it is unsupported.
				int code = p.optInt("app_version_code", 0);
				JSONObject v = seed.getJSONObject("versions");
				boolean unsupported = code < v.getInt("supported"), update = code < v.getInt("latest");
				return new JSONObject().put("app_not_supported", unsupported).put("update_required", update)
						.put("message", unsupported ? "This version is no longer supported. Please update the app to continue."
								: update ? "A new version of the app is available." : "")
						.put("cities", seed.getJSONArray("places"));
			}
			case "cities":
				return seed.getJSONArray("places");
			case "app_user":
				// Upsert: the whole parameter object is stored, and a later post with the same
				// app_id replaces it.
				if (p.optString("app_id").isEmpty()) return error("app_id is required");
				devices.put(p.getString("app_id"), p);
				return ok();
			case "login":
				if (p.optString("email").isEmpty()) return error("email is required");
				// The stored user also gets the header's phone_number, empty when there is none.
				users.put(p.getString("email"), p.put("phone", auth.optString("phone_number")));
				return ok();
			case "search_suggestions":
				return suggestions(p.optString("q").trim().toLowerCase(Locale.US));
			case "doctors":
				return doctorList(p, PAGE_SIZE);
			case "top_doctors":
				// Defaults for top_doctors: 25 km unless max_km is given, rating sort unless sort
				// is given, and page forced to 1 with 10 items, so a page parameter is ignored.
				if (!p.has("max_km")) p.put("max_km", "25");
				return doctorList(p.put("sort", p.optString("sort", "rating")).put("page", "1"), 10);
			case "doctor_profile": {
				JSONObject d = doctor(p.optString("guid"));
				// Without a point no distance_km is added.
				return d == null ? error("Doctor not found") : doctorJson(d, point(p));
			}
			case "localities": {
				String q = p.optString("q").trim().toLowerCase(Locale.US);
				List<Object[]> found = new ArrayList<>();
				for (JSONObject place : list(seed.getJSONArray("places"))) {
					// A match only on the city ranks 3, after every direct name match; an empty q
					// ranks every name 0, so all places come back ordered by name, at most 20.
					int rank = rank(place.getString("name"), q);
					if (rank < 0 && rank(place.getString("city_name"), q) >= 0) rank = 3;
					if (rank >= 0) found.add(new Object[] {rank, place.getString("name"), place});
				}
				return new JSONObject().put("localities", best(found, 20));
			}
			case "specialities":
				return new JSONObject().put("specialities", seed.getJSONArray("specialities"));
			case "verify_phone":
			case "phone_login": {
				String number = digits(p.optString("phone"));
				if (number.length() != 10)
					return new JSONObject().put("success", false).put("message", "Please enter a valid 10 digit mobile number")
							.put("operators", new JSONArray());
				// A 4-digit code, zero-padded (42 becomes "0042"); a new request replaces any
				// pending code for that number.
				otps.put(number, String.format(Locale.US, "%04d", random.nextInt(10000)));
				return new JSONObject().put("success", true).put("message", "A verification code has been sent to " + number)
						.put("operators", seed.getJSONArray("operators"));
			}
			case "verify_otp": {
				// The phone in the body wins over the caller's phone from the header.
				String number = p.has("phone") ? digits(p.optString("phone")) : phone;
				// The empty check matters: optString gives "" when no code is pending, so an empty
				// otp would otherwise match.
				if (p.optString("otp").isEmpty() || !p.optString("otp").equals(otps.optString(number)))
					return new JSONObject().put("success", false).put("message", "The code is not valid. Please try again.");
				// A code works once.
				otps.remove(number);
				// E.g. "pt-9876543210-3", the number being the shared counter after its increment.
				return new JSONObject().put("success", true).put("phone_access_token", "pt-" + number + "-" + ++counter)
						.put("message", "Your number is verified");
			}
			case "create_appointment":
				return createAppointment(p, phone);
			case "user/all_appointments": {
				List<JSONObject> mine = new ArrayList<>();
				for (JSONObject a : list(appointments()))
					if (a.getString("appointment_mobile").equals(digits(p.optString("user_phone")))) mine.add(0, a);
				return new JSONObject().put("appointments", page(mine, p, PAGE_SIZE));
			}
			case "user/show_appointment":
			case "user/cancel_appointment": {
				for (JSONObject a : list(appointments())) {
					// Cancel does not check the current status; a cancelled appointment can be
					// cancelled again.
					if (!a.getString("reference_id").equals(p.optString("reference_id"))) continue;
					if (key.equals("user/show_appointment")) return new JSONObject().put("appointment", a);
					a.put("status", "Cancelled by user");
					return ok();
				}
				return error("Appointment not found");
			}
			case "get_ratings": {
				JSONObject d = doctor(p.optString("guid"));
				if (d == null) return error("Doctor not found");
				List<JSONObject> out = new ArrayList<>();
				for (JSONObject r : list(d.getJSONArray("reviews"))) {
					JSONArray child = new JSONArray();
					// Turns the stored sub-rating object back into the list of {rating_type,
					// value} the app reads.
					for (Iterator<String> it = r.getJSONObject("child").keys(); it.hasNext(); ) {
						String type = it.next();
						child.put(new JSONObject().put("rating_type", type).put("value", r.getJSONObject("child").getString(type)));
					}
					out.add(new JSONObject().put("description", r.getString("description")).put("user", new JSONObject().put("name", r.getString("user")))
							.put("rating", new JSONObject().put("value", r.getString("value")).put("child_ratings", child)));
				}
				// Reviews are kept newest first because rate() puts new ones at the front.
				return page(out, p, PAGE_SIZE);
			}
			case "create_general_rating":
			case "create_child_ratings_and_comments":
				return rate(key, p, email);
			case "ask_recommendations": {
				// The phone may come from the header or the phone parameter.
				if (phone.isEmpty() || p.optString("speciality").isEmpty() || p.optString("location").isEmpty())
					return error("A verified phone, a speciality and a location are required");
				// Ids count up from the array's size: with two questions stored the next is "q-3".
				String id = "q-" + (questions().length() + 1);
				questions().put(new JSONObject().put("question_id", id).put("phone", phone).put("speciality", p.getString("speciality"))
						.put("location", p.getString("location")).put("date", new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date()))
						.put("contacts", p.has("contacts") ? p.get("contacts") : new JSONArray()).put("answers", new JSONArray()));
				return ok().put("question_id", id);
			}
			case "my_recommendations": {
				List<JSONObject> mine = new ArrayList<>();
				for (JSONObject q : list(questions())) {
					// Questions are appended, so inserting at the front gives newest first; count
					// is the answer total as a string.
					if (!q.getString("phone").equals(phone)) continue;
					mine.add(0, new JSONObject().put("question_id", q.getString("question_id")).put("speciality", q.getString("speciality"))
							.put("location", q.getString("location")).put("date", q.getString("date"))
							.put("count", String.valueOf(q.getJSONArray("answers").length())));
				}
				return new JSONObject().put("questions", page(mine, p, PAGE_SIZE));
			}
			case "recommendation_details":
				// Answers are paged in their stored order.
				for (JSONObject q : list(questions()))
					if (q.getString("question_id").equals(p.optString("question_id")))
						return new JSONObject().put("answers", page(list(q.getJSONArray("answers")), p, PAGE_SIZE));
				return error("Question not found");
			case "maps/api/geocode/json":
				return geocode(point(p));
			default:
				return error("Unknown path /" + key);
		}
	}

	/**
	 * Each candidate is a {rank, name, item} triple for best(). Speciality ids are 1-based
	 * positions in the seed list; clinics with the same name across doctors are listed once, with
	 * the first one's id; place ids are "place-" plus the lower-cased name with dashes for spaces.
	 */
	private JSONObject suggestions(String q) throws JSONException {
		List<Object[]> specialities = new ArrayList<>(), doctors = new ArrayList<>(), places = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		JSONArray names = seed.getJSONArray("specialities");
		for (int i = 0; i < names.length(); i++)
			specialities.add(new Object[] {rank(names.getString(i), q), names.getString(i), new JSONObject()
					.put("id", String.valueOf(i + 1)).put("name", names.getString(i)).put("_type", "speciality")});
		for (JSONObject d : list(seed.getJSONArray("doctors"))) {
			doctors.add(new Object[] {rank(d.getString("full_name"), q), d.getString("full_name"), new JSONObject().put("id", d.getString("id"))
					.put("name", d.getString("full_name")).put("guid", d.getString("guid")).put("_type", "doctor")});
			for (JSONObject l : list(d.getJSONArray("locations")))
				if (seen.add(l.getString("practice_location_name")))
					places.add(new Object[] {rank(l.getString("practice_location_name"), q), l.getString("practice_location_name"), new JSONObject()
							.put("id", l.getString("practice_location_id")).put("name", l.getString("practice_location_name")).put("_type", "practice_location")});
		}
		for (JSONObject place : list(seed.getJSONArray("places")))
			places.add(new Object[] {rank(place.getString("name"), q), place.getString("name"), new JSONObject()
					.put("id", "place-" + place.getString("name").toLowerCase(Locale.US).replace(' ', '-')).put("name", place.getString("name"))
					.put("_type", "practice_location")});
		// An empty q clears all three lists, unlike localities, where it returns every place.
		for (List<Object[]> found : java.util.Arrays.asList(specialities, doctors, places)) found.removeIf(e -> (int) e[0] < 0 || q.isEmpty());
		return new JSONObject().put("specialities", best(specialities, 10)).put("doctors", best(doctors, 10))
				.put("practiceLocations", best(places, 10));
	}

	/**
	 * A doctor is kept if the speciality matches ignoring case, the plc equals a whole clinic
	 * name, locality or city of any location, some location fee is within max_fee, and the name
	 * contains the name text.
	 */
	private JSONArray doctorList(JSONObject p, int size) throws JSONException {
		double[] at = point(p);
		String spc = p.optString("spc"), plc = p.optString("plc"), name = p.optString("name").toLowerCase(Locale.US);
		double maxFee = p.optDouble("max_fee", Double.MAX_VALUE), maxKm = p.optDouble("max_km", Double.MAX_VALUE);
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject d : list(seed.getJSONArray("doctors"))) {
			double minFee = Double.MAX_VALUE;
			boolean place = plc.isEmpty();
			for (JSONObject l : list(d.getJSONArray("locations"))) {
				String where = l.getString("practice_location_name") + "|" + l.getString("locality") + "|" + l.getString("city");
				// Wrapping the fields in pipes forces whole-field matches: "saket" matches
				// "Clinic|Saket|Delhi" but "sak" does not.
				place |= ("|" + where + "|").toLowerCase(Locale.US).contains("|" + plc.toLowerCase(Locale.US) + "|");
				// A null fee counts as no fee; a doctor whose fees are all null only passes when
				// max_fee is absent, since MAX_VALUE <= MAX_VALUE.
				minFee = Math.min(minFee, l.isNull("fees") ? Double.MAX_VALUE : l.getInt("fees"));
			}
			if ((spc.isEmpty() || d.getString("speciality").equalsIgnoreCase(spc)) && place && minFee <= maxFee
					&& d.getString("full_name").toLowerCase(Locale.US).contains(name)) {
				JSONObject o = doctorJson(d, at).put("min_fee", minFee);
				// Without a point there is no distance_km, which reads as 0, so every doctor
				// passes max_km.
				if (o.optDouble("distance_km", 0) <= maxKm) found.add(o);
			}
		}
		String sort = p.optString("sort");
		// distance and fees sort ascending; anything else sorts by end_user_rating descending
		// (negated); ties go by full_name. Without a point, sort=distance is by name alone.
		found.sort(Comparator.comparingDouble((JSONObject o) -> sort.equals("distance") ? o.optDouble("distance_km", 0)
				: sort.equals("fees") ? o.optDouble("min_fee") : -o.optDouble("end_user_rating")).thenComparing(o -> o.optString("full_name")));
		// min_fee only feeds the sort and is not part of the reply.
		for (JSONObject o : found) o.remove("min_fee");
		return page(found, p, size);
	}

	private JSONObject doctorJson(JSONObject d, double[] at) throws JSONException {
		// A copy through its text, so removing and adding fields never touches the seed doctor.
		JSONObject o = new JSONObject(d.toString());
		o.remove("reviews");
		o.remove("locations");
		o.remove("verified");
		// The seed's relative picture path gets the server's base url in front.
		o.put("profile_pic", url + d.getString("profile_pic")).put("is_1mg_verified", d.optBoolean("verified") ? "1" : "0");
		JSONArray locations = new JSONArray();
		double nearest = Double.MAX_VALUE;
		for (JSONObject l : list(d.getJSONArray("locations"))) {
			JSONObject lo = new JSONObject(l.toString()), timings = new JSONObject();
			JSONArray valid = new JSONArray(), images = new JSONArray();
			// Every day is paired with every slot: days "monday,friday" with two slots give four
			// valid_timings and timings {"Monday":[2 slots],"Friday":[2 slots]}. An empty days
			// string still adds valid_timings entries with day "", but no timings key.
			for (String day : l.getString("days").split(",")) {
				JSONArray slots = new JSONArray();
				for (int i = 0; i < l.getJSONArray("slots").length(); i++) {
					String[] slot = l.getJSONArray("slots").getString(i).split("-");
					valid.put(new JSONObject().put("day", day).put("start_tm", slot[0].trim()).put("end_tm", slot[1].trim()));
					slots.put(slot[0].trim() + " - " + slot[1].trim());
				}
				if (!day.isEmpty()) timings.put(day.substring(0, 1).toUpperCase(Locale.US) + day.substring(1), slots);
			}
			for (int i = 0; i < l.getJSONArray("images").length(); i++) images.put(url + l.getJSONArray("images").getString(i));
			lo.remove("days");
			lo.remove("slots");
			lo.remove("images");
			lo.put("lat_lon_verified", 1).put("valid_timings", valid).put("timings", timings).put("hospital_images", images);
			if (at != null) {
				double km = km(at, latLng(l.getString("lat_lon")));
				nearest = Math.min(nearest, km);
				// Rounded to one decimal: 3.46 km becomes 3.5.
				lo.put("distance_km", Math.round(km * 10) / 10.0);
			}
			locations.put(lo);
		}
		o.put("valid_doctor_practice_locations", locations);
		// The doctor's distance is that of the nearest location.
		if (at != null) o.put("distance_km", Math.round(nearest * 10) / 10.0);
		double sum = 0;
		int described = 0;
		double[] subSum = new double[RATING_TYPES.length];
		int[] subCount = new int[RATING_TYPES.length];
		List<JSONObject> reviews = list(d.getJSONArray("reviews"));
		// total_ratings counts every review, total_reviews only those with a description, and each
		// sub-rating is averaged over the reviews that have it; values stored as strings are
		// parsed by getDouble.
		for (JSONObject r : reviews) {
			sum += r.getDouble("value");
			if (!r.getString("description").isEmpty()) described++;
			for (int i = 0; i < RATING_TYPES.length; i++) {
				if (!r.getJSONObject("child").has(RATING_TYPES[i])) continue;
				subSum[i] += r.getJSONObject("child").getDouble(RATING_TYPES[i]);
				subCount[i]++;
			}
		}
		JSONArray other = new JSONArray();
		for (int i = 0; i < RATING_TYPES.length; i++)
			if (subCount[i] > 0) other.put(new JSONObject().put("rating_type", RATING_TYPES[i]).put("value", oneDecimal(subSum[i] / subCount[i])));
		// With reviews of 4 and 5 end_user_rating is "4.5"; with none it is "0".
		return o.put("total_ratings", reviews.size()).put("total_reviews", described).put("other_ratings", other)
				.put("end_user_rating", reviews.isEmpty() ? "0" : oneDecimal(sum / reviews.size()));
	}

	private JSONObject createAppointment(JSONObject p, String phone) throws JSONException {
		JSONObject d = doctor(p.optString("doctor_guid")), location = null;
		// An unknown doctor leaves the list empty, so location stays null and the request is
		// refused.
		for (JSONObject l : d == null ? new ArrayList<JSONObject>() : list(d.getJSONArray("locations")))
			if (l.getString("practice_location_id").equals(p.optString("practice_location_id"))) location = l;
		// The mobile parameter, reduced to digits, wins over the caller's phone.
		String mobile = p.has("appointment_mobile") ? digits(p.optString("appointment_mobile")) : phone;
		if (location == null) return error("Unknown doctor or practice location");
		if (p.optString("patient_name").isEmpty() || mobile.isEmpty() || p.optString("booking_date").isEmpty()
				|| p.optString("booking_start_time").isEmpty())
			return error("Patient name, mobile number, date and time are required");
		String start = p.getString("booking_start_time"), end = p.optString("booking_end_time");
		// With no end time the end is start plus 30 minutes: "11:45 AM" gives "12:15 PM". A start
		// that doesn't parse is refused only in this case.
		if (end.isEmpty()) {
			try {
				SimpleDateFormat clock = new SimpleDateFormat("hh:mm a", Locale.US);
				Calendar c = Calendar.getInstance();
				c.setTime(clock.parse(start));
				c.add(Calendar.MINUTE, 30);
				end = clock.format(c.getTime());
			} catch (java.text.ParseException e) {
				return error("Time must look like 10:30 AM");
			}
		}
		String message = p.optString("user_message").isEmpty() ? "Your request for " + d.getString("full_name") + " at "
				+ location.getString("practice_location_name") + " on " + p.getString("booking_date") + ", " + start
				+ " has been sent. The clinic will confirm it." : p.getString("user_message");
		// Reference ids count from the array's size: the first is "MA10000".
		JSONObject a = new JSONObject().put("reference_id", "MA" + (10000 + appointments().length())).put("status", "Requested")
				.put("doctor_id", d.getString("guid")).put("doctor_name", d.getString("full_name"))
				.put("practice_location_id", location.getString("practice_location_id"))
				.put("practice_location_name", location.getString("practice_location_name"))
				.put("practice_location_address", location.getString("address")).put("lat_lon", location.getString("lat_lon"))
				.put("appointment_mobile", mobile).put("appointment_email", p.optString("appointment_email"))
				.put("patient_name", p.getString("patient_name")).put("user_message", message).put("booking_date", p.getString("booking_date"))
				.put("booking_start_time", start).put("booking_end_time", end);
		appointments().put(a);
		return new JSONObject().put("reference_id", a.getString("reference_id")).put("user_message", message);
	}

	/** Both rating posts: finds the caller's review of the doctor (by rating_id, else by email) or starts one, newest first. */
	private JSONObject rate(String key, JSONObject p, String email) throws JSONException {
		JSONObject d = doctor(p.optString("guid")), review = null;
		if (d == null) return error("Doctor not found");
		// The last match wins. With rating_id given, only the id is compared; an unknown id makes
		// a new review with a fresh id. Email is compared only without a rating_id.
		for (JSONObject r : list(d.getJSONArray("reviews")))
			if (r.getString("rating_id").equals(p.optString("rating_id")) || !p.has("rating_id") && !email.isEmpty() && r.getString("email").equals(email))
				review = r;
		JSONObject child = new JSONObject();
		// A missing child_ratings gives no entries.
		for (JSONObject c : list(p.optJSONArray("child_ratings"))) child.put(c.getString("rating_type"), c.getString("value"));
		double value = p.optDouble("value", Double.NaN);
		// Only the general rating needs value; a missing value is NaN and fails the range test, as
		// do 0 and 6.
		if (key.equals("create_general_rating") && !(value >= 1 && value <= 5)) return error("value must be 1 to 5");
		if (review == null) {
			JSONObject user = users.optJSONObject(email);
			// Email "" or an email without a login falls back to the name parameter, then
			// "Anonymous".
			String name = user != null ? (user.optString("first_name") + " " + user.optString("last_name")).trim()
					: p.optString("name", "Anonymous");
			// A new review starts with value "0" and is put first, keeping the list newest first.
			review = new JSONObject().put("rating_id", "r-" + ++counter).put("user", name).put("email", email).put("value", "0")
					.put("child", new JSONObject()).put("description", "");
			JSONArray reviews = new JSONArray().put(review);
			for (JSONObject r : list(d.getJSONArray("reviews"))) reviews.put(r);
			d.put("reviews", reviews);
		}
		// Cast truncates: 4.7 is stored as "4".
		if (!Double.isNaN(value)) review.put("value", String.valueOf((int) value));
		// New sub-ratings replace the whole set, not merge into it.
		if (child.length() > 0) review.put("child", child);
		if (p.has("description")) review.put("description", p.getString("description"));
		// A review with no general value takes the rounded mean of its sub-ratings: 4, 5 and 5
		// give 4.67, stored as "5".
		if (review.getString("value").equals("0") && child.length() > 0) {
			double sum = 0;
			for (Iterator<String> it = child.keys(); it.hasNext(); ) sum += child.getDouble(it.next());
			review.put("value", String.valueOf(Math.round(sum / child.length())));
		}
		return ok().put("rating_id", review.getString("rating_id"));
	}

	private JSONObject geocode(double[] at) throws JSONException {
		JSONObject nearest = null;
		double nearestKm = Double.MAX_VALUE;
		// Without a point the loop is skipped and the reply is ZERO_RESULTS.
		for (JSONObject place : at == null ? new ArrayList<JSONObject>() : list(seed.getJSONArray("places"))) {
			double km = km(at, latLng(place.getString("lat_lon")));
			boolean isCity = place.getString("_type").equalsIgnoreCase("City");
			// Localities count within 5 km and cities within 50 km, then the nearest wins, so a
			// city 2 km away beats a locality 3 km away.
			if (km <= (isCity ? 50 : 5) && km < nearestKm) {
				nearest = place;
				nearestKm = km;
			}
		}
		if (nearest == null) return new JSONObject().put("status", "ZERO_RESULTS").put("results", new JSONArray());
		JSONArray parts = new JSONArray();
		if (!nearest.getString("_type").equalsIgnoreCase("City"))
			parts.put(component(nearest.getString("name"), "sublocality_level_1", "sublocality", "political"));
		parts.put(component(nearest.getString("city_name"), "locality", "political")).put(component("India", "country", "political"));
		// A place named like its city gives "City, India"; otherwise "Place, City, India".
		String address = (nearest.getString("name").equals(nearest.getString("city_name")) ? "" : nearest.getString("name") + ", ")
				+ nearest.getString("city_name") + ", India";
		// The result's types are those of the first component: sublocality for a locality,
		// locality for a city.
		return new JSONObject().put("status", "OK").put("results", new JSONArray().put(new JSONObject().put("address_components", parts)
				.put("formatted_address", address).put("types", parts.getJSONObject(0).getJSONArray("types"))));
	}

	private static JSONObject component(String name, String... types) throws JSONException {
		return new JSONObject().put("long_name", name).put("short_name", name).put("types", new JSONArray(java.util.Arrays.asList(types)));
	}

	/**
	 * Linear scan; null for an unknown guid or when the seed has no doctors.
	 */
	private JSONObject doctor(String guid) {
		for (JSONObject d : list(seed.optJSONArray("doctors")))
			if (d.optString("guid").equals(guid)) return d;
		return null;
	}

	/** lat and lng, or latlng "lat,lng"; null when absent. */
	private static double[] point(JSONObject p) {
		// latlng wins over lat and lng; both of those are needed, else null.
		if (!p.optString("latlng").isEmpty()) return latLng(p.optString("latlng"));
		return p.optString("lat").isEmpty() || p.optString("lng").isEmpty() ? null : new double[] {p.optDouble("lat"), p.optDouble("lng")};
	}

	/**
	 * "28.5, 77.2" gives [28.5, 77.2]; text without a comma throws, which exchange() turns into a
	 * 500.
	 */
	private static double[] latLng(String text) {
		String[] parts = text.split(",");
		return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
	}

	/** Great-circle distance in km. */
	private static double km(double[] a, double[] b) {
		// Haversine formula with an Earth radius of 6371 km.
		double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(h));
	}

	/** 0: the text starts with q, 1: a word does, 2: it contains q, -1: no match. */
	private static int rank(String text, String q) {
		String t = text.toLowerCase(Locale.US);
		// For q "card": "Cardiology" ranks 0, "Interventional Cardiology" 1, "Electrocardiography"
		// 2.
		return t.startsWith(q) ? 0 : (" " + t).contains(" " + q) ? 1 : t.contains(q) ? 2 : -1;
	}

	/** Entries {rank, name, item}: the items, best rank then name first, at most max. */
	private static JSONArray best(List<Object[]> found, int max) {
		// Sorts the caller's list in place.
		found.sort(Comparator.comparing((Object[] e) -> (Integer) e[0]).thenComparing(e -> (String) e[1]));
		JSONArray out = new JSONArray();
		for (int i = 0; i < found.size() && i < max; i++) out.put(found.get(i)[2]);
		return out;
	}

	private static JSONArray page(List<JSONObject> all, JSONObject p, int size) {
		JSONArray out = new JSONArray();
		// Page n starts at (n-1)*size and a page below 1 is read as 1: page 3 of size 5 gives
		// items 10 to 14, and a page past the end is empty.
		for (int i = (Math.max(p.optInt("page", 1), 1) - 1) * size; i < all.size() && out.length() < size; i++) out.put(all.get(i));
		return out;
	}

	private static List<JSONObject> list(JSONArray array) {
		List<JSONObject> out = new ArrayList<>();
		// A null array gives an empty list; entries that are not objects become null.
		for (int i = 0; array != null && i < array.length(); i++) out.add(array.optJSONObject(i));
		return out;
	}

	private static String digits(String phone) {
		String d = phone.replaceAll("[^0-9]", "");
		// Keeps the last 10 digits: "+91 98765 43210" gives "9876543210".
		return d.length() > 10 ? d.substring(d.length() - 10) : d;
	}

	private static String oneDecimal(double value) {
		// US locale so the decimal mark is always a point.
		return String.format(Locale.US, "%.1f", value);
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			// Malformed percent escapes, which URLDecoder rejects, are returned as written.
			return text;
		}
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("success", true);
	}

	private static JSONObject error(String message) throws JSONException {
		return new JSONObject().put("error", message);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// read() returns -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		return out.toByteArray();
	}

	/** A 96x96 PNG of one colour taken from the name. */
	private static byte[] png(String name) throws IOException {
		int size = 96, hash = name.hashCode();
		// Each channel is 64 plus 7 bits of the name's hash, so 64 to 191, and one name always
		// gets the same colour. A row is filter byte 0 then one RGB triple per pixel.
		byte[] row = new byte[1 + size * 3], rgb = {(byte) (64 + (hash & 0x7f)), (byte) (64 + (hash >> 8 & 0x7f)), (byte) (64 + (hash >> 16 & 0x7f))};
		for (int x = 0; x < size; x++) System.arraycopy(rgb, 0, row, 1 + x * 3, 3);
		ByteArrayOutputStream pixels = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
			for (int y = 0; y < size; y++) z.write(row);
		}
		DataOutputStream data = new DataOutputStream(out);
		data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		// Width and height are 4-byte big-endian and 96 fits the last byte; then bit depth 8,
		// colour type 2 (RGB) and no interlace.
		chunk(data, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
		chunk(data, "IDAT", pixels.toByteArray());
		chunk(data, "IEND", new byte[0]);
		return out.toByteArray();
	}

	/**
	 * PNG chunk layout: data length, type, data, then a CRC-32 over type and data.
	 */
	private static void chunk(DataOutputStream data, String type, byte[] body) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(body);
		data.writeInt(body.length);
		data.writeBytes(type);
		data.write(body);
		data.writeInt((int) crc.getValue());
	}
}
