// Stand-in for the immunization API server (the real one can't be had): a small HTTP server that answers
// the app's JSON POSTs under /api/ from the vaccinators, citizens, vaccines, batches and side effects loaded
// from a data file (stubs/apiserver/data.json), and keeps its state in memory while it runs. SMS codes are
// printed to stdout and kept per mobile number (lastCode).
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Serves JSON POSTs under /api/ from an in-memory copy of the data file. The constructor numbers
 * citizens from 1 and turns their day offsets into dates counted from today. handle passes each
 * path and body to answer, which is synchronized so requests change the shared lists one at a
 * time. Every call must name a registered vaccinator, and register or resendOtp, then verifyOtp,
 * then setPin must come before any other endpoint, which needs that PIN Base64-encoded as
 * password. Codes sent by sms are printed and kept per number in lastCodes, and any
 * RuntimeException becomes a 400 reply.
 */
public class ApiServer {

    /** The date format of the app: schedule dates, vaccination dates and the login's dateToday. */
    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd MMMM, yyyy", Locale.ENGLISH);

    public static class Vaccinator {
        public String mobileNumber, pin, firstName, lastName, email, userId, staffId, healthUnit, address;
        transient String code;
        transient boolean verified;
    }

    /**
     * scheduleDays / vaccinatedDays in the data file are days from today (null: none). While the last
     * upload was refused, uploadStatusCode and responseMessage hold the refusal; sideEffectId and
     * otherSideEffect hold the last adverse-effects report.
     */
    public static class Citizen {
        public String cnic, name, mobileNumber, healthUnit, vaccineId, otp, batchNo, serialNo;
        public int doseCount;
        public Integer scheduleDays, vaccinatedDays;
        transient int id;
        transient LocalDate scheduleDate, dateVacinated;
        transient String uploadStatusCode, responseMessage, sideEffectId, otherSideEffect;
    }

    /** serialNoP: a serial number must be entered with this vaccine. */
    public static class Vaccine {
        public String id, manufacture;
        public boolean serialNoP;
    }

    public static class Batch {
        public String batchNo, vaccineId;
    }

    public static class SideEffect {
        public String id, title;
    }

    public static class Data {
        public List<Vaccinator> vaccinators = new ArrayList<>();
        public List<Citizen> citizens = new ArrayList<>();
        public List<Vaccine> vaccines = new ArrayList<>();
        public List<Batch> batches = new ArrayList<>();
        public List<SideEffect> sideEffects = new ArrayList<>();
    }

    public final Data data;
    public final HttpServer server;
    public final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    public final SecureRandom random = new SecureRandom();
    public final Gson gson = new Gson();

    public ApiServer(Data data, int port) throws IOException {
        this.data = data;
        LocalDate today = LocalDate.now();
        for (int i = 0; i < data.citizens.size(); i++) {
            Citizen c = data.citizens.get(i);
            c.id = i + 1;
            c.scheduleDate = c.scheduleDays == null ? null : today.plusDays(c.scheduleDays);
            c.dateVacinated = c.vaccinatedDays == null ? null : today.plusDays(c.vaccinatedDays);
        }
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/api/", this::handle);
    }

    /** Loads the data file and starts serving; port 0 takes a free port. */
    public static ApiServer start(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            ApiServer apiServer = new ApiServer(new Gson().fromJson(reader, Data.class), port);
            apiServer.server.start();
            return apiServer;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code sent by SMS to this number (sign-up code or citizen's vaccination code). */
    public String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    public static void main(String[] args) throws IOException {
        ApiServer apiServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/apiserver/data.json");
        System.out.println("API server listening on http://localhost:" + apiServer.port() + "/api/");
    }

    /** The HTTP status is the reply's code when that is a 4xx refusal, 200 otherwise. */
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> reply;
        try (Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            reply = answer(exchange.getRequestURI().getPath().substring("/api/".length()),
                    JsonParser.parseReader(body).getAsJsonObject());
        } catch (RuntimeException e) {
            reply = reply("400", "Bad request: " + e);
        }
        String code = (String) reply.get("code");
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code.startsWith("4") ? Integer.parseInt(code) : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public synchronized Map<String, Object> answer(String endpoint, JsonObject request) {
        String mobile = str(request, "userMobileNumber");
        Vaccinator v = data.vaccinators.stream().filter(x -> x.mobileNumber.equals(mobile)).findFirst().orElse(null);
        if (v == null) {
            return reply("404", "This mobile number is not registered as a vaccinator.");
        }
        switch (endpoint) {
            case "register":
            case "resendOtp":
                v.code = String.format("%04d", random.nextInt(10000));
                sms(v.mobileNumber, v.code, "Your verification code is: " + v.code);
                return reply("200", "A verification code has been sent to " + v.mobileNumber + ".");
            case "verifyOtp":
                v.verified = v.code != null && v.code.equals(str(request, "otp"));
                return v.verified ? reply("200", "Mobile number verified.") : reply("400", "Invalid verification code.");
            case "setPin":
                if (!v.verified) {
                    return reply("400", "Please verify your mobile number first.");
                }
                v.pin = decode(str(request, "password"));
                return reply("200", "Your PIN has been set.");
            default:
        }
        if (v.pin == null || !v.pin.equals(decode(str(request, "password")))) {
            return reply("401", "Invalid mobile number or PIN.");
        }
        List<Citizen> here = data.citizens.stream().filter(c -> c.healthUnit.equals(v.healthUnit)).collect(Collectors.toList());
        List<Citizen> scheduled = here.stream().filter(c -> c.scheduleDate != null).collect(Collectors.toList());
        long vaccinated = scheduled.stream().filter(ApiServer::done).count();
        Citizen citizen = citizen(str(request, "citizenNumber"));
        switch (endpoint) {
            case "login":
                return reply("200", "Login successful.", "dateToday", LocalDate.now().format(DATE),
                        "userDTO", map("firstName", v.firstName, "lastName", v.lastName, "email", v.email,
                                "mobileNumber", v.mobileNumber, "userId", v.userId, "staffId", v.staffId));
            case "download":
                return reply("200", "Data downloaded.", "scheduleList", schedules(scheduled),
                        "personList", scheduled.stream().map(ApiServer::person).collect(Collectors.toList()),
                        "vaccinationList", data.vaccines, "vaccinationBatchList", data.batches,
                        "batchList", data.batches.stream().map(b -> b.batchNo).collect(Collectors.toList()),
                        "sideEffectList", data.sideEffects, "registerPopulation", here.size(),
                        "vacinatedPopulation", vaccinated, "pendingPopulation", scheduled.size() - vaccinated,
                        "address", v.address);
            case "stats":
                return reply("200", "Statistics.", "totalRegistered", here.size(), "totalSchedule", scheduled.size(),
                        "totalVaccinated", vaccinated, "totalPending", scheduled.size() - vaccinated);
            case "scheduleDetail":
                LocalDate date = LocalDate.ofEpochDay(Long.parseLong(str(request, "scheduleId")));
                return reply("200", "Schedule detail.", "scheduleDetailList", scheduled.stream()
                        .filter(c -> c.scheduleDate.equals(date))
                        .map(c -> map("citizenNumber", c.cnic, "mobileNumber", c.mobileNumber)).collect(Collectors.toList()));
            case "upload":
                return upload(request);
            case "uploadSideEffect":
                for (JsonElement element : request.getAsJsonArray("personList")) {
                    JsonObject report = element.getAsJsonObject();
                    report.addProperty("uploaded", true);
                    Citizen reported = citizen(str(report, "cnic"));
                    if (reported != null) {
                        reported.sideEffectId = str(report, "sideEffectIds");
                        reported.otherSideEffect = str(report, "otherSideEffect");
                    }
                }
                return reply("200", "Adverse effects have been reported.", "personList", request.get("personList"),
                        "userId", v.userId, "staffId", v.staffId);
            case "search":
            case "updateCitizen":
            case "addSchedule":
            case "appointmentMessage":
                if (citizen == null) {
                    return reply("204", "No record found against the provided number.");
                }
                return endpoint.equals("search") ? search(citizen, v) : book(endpoint, citizen, v, request);
            default:
                return reply("404", "Unknown endpoint " + endpoint + ".");
        }
    }

    /**
     * update-citizen moves the citizen here, add-schedule books the citizen here for today with the
     * chosen vaccine, appointment message sends a new code; each sends the citizen a new code.
     */
    public Map<String, Object> book(String endpoint, Citizen citizen, Vaccinator v, JsonObject request) {
        if (endpoint.equals("appointmentMessage")) {
            return sendCitizenCode(citizen, "A new appointment code has been sent to " + citizen.mobileNumber + ".");
        }
        String vaccineId = str(request, "vaccineId");
        if (endpoint.equals("addSchedule") && data.vaccines.stream().noneMatch(x -> x.id.equals(vaccineId))) {
            return reply("400", "Please select a valid vaccine.");
        }
        citizen.healthUnit = v.healthUnit;
        if (endpoint.equals("updateCitizen")) {
            return sendCitizenCode(citizen, "The citizen has been moved to your health unit.");
        }
        citizen.mobileNumber = str(request, "citizenMobileNumber");
        citizen.vaccineId = vaccineId;
        citizen.scheduleDate = LocalDate.now();
        return sendCitizenCode(citizen, "The citizen has been scheduled for today.");
    }

    /**
     * 399 not scheduled, 299 scheduled at another health unit, 200 already vaccinated for this
     * schedule or due today, 202 a dose given and the next not yet due, 201 scheduled later, 203
     * schedule date passed.
     */
    public Map<String, Object> search(Citizen c, Vaccinator v) {
        LocalDate today = LocalDate.now();
        if (c.scheduleDate == null) {
            return reply("399", "The citizen is not scheduled for vaccination. Do you want to schedule the citizen?", "personDTO", person(c));
        }
        String date = c.scheduleDate.format(DATE);
        if (!c.healthUnit.equals(v.healthUnit)) {
            return reply("299", "The citizen is scheduled at " + c.healthUnit + ".|Schedule date: " + date
                    + ".|Do you want to vaccinate the citizen at your health unit?", "personDTO", person(c));
        }
        if (done(c) || c.scheduleDate.equals(today)) {
            return reply("200", done(c) ? "The citizen has been vaccinated." : "The citizen is due for vaccination today.", "personDTO", person(c));
        }
        if (c.scheduleDate.isAfter(today)) {
            return c.dateVacinated != null ? reply("202", "The next dose is due on " + date + ".", "personDTO", person(c))
                    : reply("201", "The citizen is scheduled for vaccination on " + date + ".", "personDTO", person(c));
        }
        return reply("203", "The schedule date " + date + " has passed.", "personDTO", person(c));
    }

    /**
     * Records each vaccination. A batch number that the citizen's vaccine doesn't have is refused
     * with uploadStatusCode "400", which the citizen keeps until an upload is accepted; the records
     * come back with their status.
     */
    public Map<String, Object> upload(JsonObject request) {
        for (JsonElement element : request.getAsJsonArray("personList")) {
            JsonObject p = element.getAsJsonObject();
            Citizen c = citizen(str(p, "cnic"));
            String batchNo = str(p, "batchNo");
            boolean validBatch = c != null && data.batches.stream()
                    .anyMatch(b -> b.vaccineId.equals(c.vaccineId) && b.batchNo.equalsIgnoreCase(batchNo));
            if (validBatch) {
                if (!done(c)) {
                    c.doseCount++;
                }
                String vaccinatedOn = str(p, "dateVacinated");
                c.dateVacinated = vaccinatedOn == null ? LocalDate.now()
                        : LocalDate.parse(vaccinatedOn.substring(0, vaccinatedOn.indexOf(',') + 6), DATE);
                c.batchNo = batchNo;
                c.serialNo = str(p, "serialNo");
            }
            p.addProperty("uploadedStatus", validBatch);
            p.addProperty("uploadStatusCode", validBatch ? "200" : "400");
            p.addProperty("responseMessage", validBatch ? "Record uploaded." : c == null
                    ? "No record found against the provided number." : "Batch number " + batchNo + " is not valid for this vaccine.");
            if (c != null) {
                c.uploadStatusCode = validBatch ? null : "400";
                c.responseMessage = validBatch ? null : str(p, "responseMessage");
            }
        }
        return reply("200", "Records uploaded.", "personList", request.get("personList"),
                "userId", str(request, "userId"), "staffId", str(request, "staffId"));
    }

    public Map<String, Object> sendCitizenCode(Citizen c, String message) {
        c.otp = String.format("%04d", random.nextInt(10000));
        sms(c.mobileNumber, c.otp, "Your vaccination code is: " + c.otp);
        return reply("200", message, "personDTO", person(c));
    }

    public void sms(String mobile, String code, String text) {
        lastCodes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + text);
    }

    public Citizen citizen(String number) {
        String cnic = number == null ? "" : number.replace("-", "");
        return data.citizens.stream().filter(c -> c.cnic.equalsIgnoreCase(cnic)).findFirst().orElse(null);
    }

    /** Vaccinated for the current schedule: a vaccination on or after the schedule date. */
    public static boolean done(Citizen c) {
        return c.dateVacinated != null && c.scheduleDate != null && !c.dateVacinated.isBefore(c.scheduleDate);
    }

    /** A schedule's id is its date's day number, so schedule detail finds the date again. */
    public static List<Map<String, Object>> schedules(List<Citizen> scheduled) {
        Map<LocalDate, List<Citizen>> byDate = scheduled.stream()
                .collect(Collectors.groupingBy(c -> c.scheduleDate, TreeMap::new, Collectors.toList()));
        List<Map<String, Object>> schedules = new ArrayList<>();
        byDate.forEach((date, citizens) -> {
            long vaccinated = citizens.stream().filter(ApiServer::done).count();
            schedules.add(map("scheduleId", date.toEpochDay(), "date", date.format(DATE), "totalCount", citizens.size(),
                    "vaccinatedCount", vaccinated, "pendingCount", citizens.size() - vaccinated));
        });
        return schedules;
    }

    /**
     * The app's PersonModel; dateVacinated and uploadedStatus only once the server holds this schedule's
     * dose, with the last upload's refusal and the reported adverse effects.
     */
    public static Map<String, Object> person(Citizen c) {
        return map("citizenScheduleId", c.id, "cnic", c.cnic, "name", c.name, "doseCount", c.doseCount,
                "scheduleDate", c.scheduleDate == null ? null : c.scheduleDate.format(DATE),
                "schedulerId", c.scheduleDate == null ? 0 : c.scheduleDate.toEpochDay(),
                "dateVacinated", done(c) ? c.dateVacinated.format(DATE) : null, "otp", c.otp,
                "vaccinationId", c.vaccineId, "batchNo", c.batchNo, "serialNo", c.serialNo, "uploadedStatus", done(c),
                "uploadStatusCode", c.uploadStatusCode, "responseMessage", c.responseMessage,
                "sideEffectId", c.sideEffectId, "otherSideEffect", c.otherSideEffect);
    }

    public static Map<String, Object> reply(String code, String message, Object... more) {
        Map<String, Object> reply = map("code", code, "message", message);
        reply.putAll(map(more));
        return reply;
    }

    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    public static String decode(String base64) {
        return base64 == null ? null : new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }
}
