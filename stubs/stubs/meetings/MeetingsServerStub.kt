package stubs.meetings

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.jsonObject
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit

/**
 * Stands in for the meetings server: its REST API under /_wmsrtc/v2/ and its WMS long-poll
 * (register, wmsevent). In memory, on 127.0.0.1 with a port chosen at run time. Users are
 * validated with their call key and one-time password and get a client access token; every
 * conference call must carry that token. Conferences keep their members and waiting requests,
 * and each change is queued as a WMS message for the other members; in a conference with a
 * waiting room a user asks to join and joins once the host or a co-host approves. The WMS side is served over
 * HTTPS (the client always polls it with https://) with a certificate made at start for
 * 127.0.0.1, made once per class loader; starting the stand-in points the JVM's trust store
 * (javax.net.ssl.trustStore) at a store holding that certificate, so start it before the first
 * client is built. The client takes only base URLs without a port; [serveAs] gives one under a
 * name of the reserved .test domain, with this server as the JVM's HTTP proxy.
 *
 * As media server it answers the client's signalling: a started conference sends its host the
 * offer of the mixed audio with the TURN details, a join sends the joiner that offer, an offer
 * of the client's media gets an answer, a reconnect a new offer, a retried start the start again;
 * all over WMS, each with one ICE candidate of the server. Offers, answers, candidates and audio states the client sent are kept.
 * A member's screen share (POST screenshare, with its offer) gets an answer, and every other member
 * an offer of the shared screen that names the sharer; its end (DELETE) is told to all members.
 * On each audio state a member sends, it reports on the data channel (the WebRTC stand-in's)
 * the members whose microphone is on.
 * A joining member also gets the offer of the video downstream, which carries two grid streams (each
 * with its SSRC); the client's grid layout request on the data channel (the users it wants, each
 * with a stream's SSRC) puts those users on the streams, and the media server reports which user
 * each stream carries. The layout each member chose is kept.
 */
class MeetingsServerStub {

    class User(val userId: String, val name: String, val callKey: String, val otp: String, val conferenceAcl: Int = 0)

    class Conference(val id: String, var hostId: String, var title: String) {
        val members = LinkedHashSet<String>()
        val waiting = LinkedHashSet<String>()
        val startTime = System.currentTimeMillis()
        var active = true
        /** What each user sent, as "userId type": their offers, answers and ICE candidates. */
        val offers = LinkedHashMap<String, String>()
        val answers = LinkedHashMap<String, String>()
        val candidates = LinkedHashMap<String, MutableList<String>>()
        /** Whether each user's audio is muted, as they last told the server. */
        val audioMuted = HashMap<String, Boolean>()
        val joinedTimes = HashMap<String, Long>()
        /** The moderation the host and co-hosts set: mute all, spotlight, global pin, co-hosts, ringing. */
        var mutedAll = false
        val spotlight = LinkedHashSet<String>()
        val globalPins = LinkedHashSet<String>()
        val coHosts = LinkedHashSet<String>()
        var ringingAll = false
        val ringing = LinkedHashSet<String>()
        /** Whether the spotlight keeps the other speakers' video from the members. */
        var restrictSpeakersVideo = false
        /** The reachability of the media servers that each member's start or join reported (address_map). */
        val addressMaps = HashMap<String, JsonElement>()
        /** The grid layout each user last asked for on the data channel (user to SSRC), and the layout each chose. */
        val gridLayouts = HashMap<String, Map<String, String>>()
        val layouts = HashMap<String, String>()
        /** The users the host or a co-host let in from the waiting room. */
        val approved = LinkedHashSet<String>()
        var recording = false
        /** Who shares the screen now, and the size of the shared screen as "width x height". */
        var screenSharer: String? = null
        var screenSize: String? = null
        /** The members asking to speak and to share their screen, and those the moderators keep from unmuting. */
        val speakRequests = LinkedHashSet<String>()
        val shareRequests = LinkedHashSet<String>()
        val unmuteRestricted = LinkedHashSet<String>()
    }

    /**
     * The call keys whose conferences keep a waiting room: a user other than the host joins only
     * once the host or a co-host has approved their request to join.
     */
    val waitingRoomCalls: MutableSet<String> = java.util.Collections.synchronizedSet(HashSet())

    private class WmsSession(val userId: String, val sessionId: String) {
        var nextSeq = 1
        val pending = LinkedBlockingDeque<JsonObject>()
        val unacked = LinkedHashMap<Int, JsonObject>()
    }

    private lateinit var server: HttpServer
    private lateinit var wmsServer: HttpsServer
    private val users = HashMap<String, User>()
    private val tokens = HashMap<String, String>()
    private val wms = HashMap<String, WmsSession>()
    val conferences = HashMap<String, Conference>()
    /** The client log bodies posted for each conference id, in arrival order. */
    val clientLogs = HashMap<String, MutableList<JsonObject>>()

    /**
     * The plan's limit on a conference's length (ms) and the minutes before it when its members are
     * alerted; a conference started while it is set tells its host both.
     */
    var meetingTimeLimit: Long? = null
    var expiryAlertTimings: List<Long> = emptyList()

    /** Every request as "METHOD path", in arrival order. */
    val requests: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"

    fun start(): MeetingsServerStub {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        wmsServer = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        wmsServer.httpsConfigurator = HttpsConfigurator(tls.first)
        jvmProperty("javax.net.ssl.trustStore", tls.second.path)
        jvmProperty("javax.net.ssl.trustStorePassword", "changeit")
        jvmProperty("javax.net.ssl.trustStoreType", "PKCS12")
        for (s in listOf(server, wmsServer)) serve(s)
        server.start()
        wmsServer.start()
        stubs.webrtc.WebRtcStandIn.sendListener = java.util.function.BiConsumer { label, frame -> onDataChannelFrame(label, frame) }
        return this
    }

    private companion object {
        val tls: Pair<SSLContext, File> by lazy { sslContext() }

        /** Makes a key pair and certificate for 127.0.0.1 with the JDK's keytool, and a trust store holding the certificate. */
        fun sslContext(): Pair<SSLContext, File> {
        val dir = kotlin.io.path.createTempDirectory("meetings-stub").toFile()
        val keyStore = File(dir, "server.p12")
        val cert = File(dir, "server.cer")
        val trustStore = File(dir, "trust.p12")
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        fun run(vararg args: String) {
            val p = ProcessBuilder(keytool, *args).redirectErrorStream(true).start()
            val out = p.inputStream.readBytes().decodeToString()
            check(p.waitFor() == 0) { out }
        }
        run("-genkeypair", "-alias", "wms", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1",
            "-ext", "SAN=ip:127.0.0.1", "-keystore", keyStore.path, "-storetype", "PKCS12", "-storepass", "changeit")
        run("-exportcert", "-alias", "wms", "-keystore", keyStore.path, "-storepass", "changeit", "-file", cert.path)
        run("-importcert", "-noprompt", "-alias", "wms", "-file", cert.path, "-keystore", trustStore.path, "-storetype", "PKCS12", "-storepass", "changeit")
        val ks = KeyStore.getInstance("PKCS12").apply { keyStore.inputStream().use { load(it, "changeit".toCharArray()) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(ks, "changeit".toCharArray()) }
        return SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) } to trustStore
        }
    }

    private fun serve(on: HttpServer) {
        on.executor = java.util.concurrent.Executors.newCachedThreadPool()
        on.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                e.printStackTrace()
                send(exchange, 500, error("INTERNAL", e.toString(), 500))
            } finally {
                exchange.close()
            }
        }
    }

    /**
     * The base URL of this stand-in under a host name of the reserved .test domain. Requests to
     * any host but the local ones go to this server as their HTTP proxy: the JVM's own proxy
     * selector reads the proxy settings at each request, also in HTTP clients that were built
     * before this stand-in started. With site, the name is that of a site whose other requests
     * (outside the meetings API) go on to the server at site, e.g. the chat server of a chat
     * service that serves its meetings API under its own address.
     */
    fun serveAs(host: String = "meetings.test", site: String? = null): String {
        jvmProperty("http.proxyHost", "127.0.0.1")
        jvmProperty("http.proxyPort", port.toString())
        proxied = true
        this.site = site
        return "http://$host"
    }

    @Volatile
    private var site: String? = null

    /** Passes a request on to the site's server and its answer back. */
    private fun forward(exchange: HttpExchange, site: String, body: ByteArray) {
        val uri = exchange.requestURI
        val connection = URL(site + uri.rawPath + (uri.rawQuery?.let { "?$it" } ?: "")).openConnection(Proxy.NO_PROXY) as HttpURLConnection
        connection.requestMethod = exchange.requestMethod
        exchange.requestHeaders.forEach { (name, values) ->
            if (!name.equals("Host", true) && !name.equals("Content-Length", true)) values.forEach { connection.addRequestProperty(name, it) }
        }
        if (body.isNotEmpty()) {
            connection.doOutput = true
            connection.outputStream.use { it.write(body) }
        }
        val status = connection.responseCode
        val answer = (if (status < 400) connection.inputStream else connection.errorStream)?.use { it.readBytes() } ?: ByteArray(0)
        connection.headerFields.forEach { (name, values) ->
            if (name != null && !name.equals("Content-Length", true) && !name.equals("Transfer-Encoding", true)) exchange.responseHeaders[name] = values
        }
        exchange.sendResponseHeaders(status, if (answer.isEmpty()) -1 else answer.size.toLong())
        if (answer.isNotEmpty()) exchange.responseBody.use { it.write(answer) }
    }

    /** Sets a property of the JVM itself: under Robolectric a direct call only reaches the sandbox's own properties. */
    private fun jvmProperty(key: String, value: String?) {
        if (value == null) System::class.java.getMethod("clearProperty", String::class.java).invoke(null, key)
        else System::class.java.getMethod("setProperty", String::class.java, String::class.java).invoke(null, key, value)
    }

    private var proxied = false

    fun stop() {
        if (proxied) {
            jvmProperty("http.proxyHost", null)
            jvmProperty("http.proxyPort", null)
        }
        stubs.webrtc.WebRtcStandIn.sendListener = null
        server.stop(0)
        wmsServer.stop(0)
    }

    /**
     * An account the server knows, with the call key and one-time password it accepts, and the ACL
     * of the call's conference as its booking gives it (e.g. bit 7, RESTRICT_VIDEO, for an audio call).
     */
    @Synchronized
    fun addUser(userId: String, name: String, callKey: String, otp: String, conferenceAcl: Int = 0) {
        users[userId] = User(userId, name, callKey, otp, conferenceAcl)
    }

    private fun error(error: String, message: String, code: Int) = buildJsonObject {
        put("error", error); put("message", message); put("code", code)
    }

    private fun send(exchange: HttpExchange, status: Int, body: JsonElement?) {
        val bytes = (body?.toString() ?: "").toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        (exchange.requestURI.rawQuery ?: "").split('&').filter { it.contains('=') }.associate {
            val (k, v) = it.split('=', limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val bytes = exchange.requestBody.readBytes()
        val body = bytes.decodeToString()
        val segments = path.trim('/').split('/')
        val site = site
        if (site != null && segments.firstOrNull() !in listOf("register", "wmsevent", "_wmsrtc")) return forward(exchange, site, bytes)
        requests.add("${exchange.requestMethod} $path")
        when {
            segments.firstOrNull() == "register" -> register(exchange)
            segments.firstOrNull() == "wmsevent" -> wmsEvent(exchange)
            segments.size >= 3 && segments[0] == "_wmsrtc" -> rest(exchange, segments.drop(2), body)
            else -> send(exchange, 404, error("NOT_FOUND", "No such resource", 404))
        }
    }

    @Synchronized
    private fun userOf(exchange: HttpExchange): String? =
        exchange.requestHeaders.getFirst("x-client-access-token")?.let { tokens[it] }

    private fun rest(exchange: HttpExchange, segments: List<String>, body: String) {
        val q = query(exchange)
        if (segments.size == 3 && segments[0] == "users" && segments[2] == "validate") {
            return validate(exchange, segments[1], q)
        }
        val userId = userOf(exchange)
            ?: return send(exchange, 401, error("INVALID_TOKEN", "The client access token is not valid", 1002))
        if (segments.size == 2 && segments[0] == "conferences") {
            return conferenceItself(exchange, userId, segments[1])
        }
        if (segments.size >= 3 && segments[0] == "conferences") {
            return conference(exchange, userId, segments[1], segments.drop(2), body)
        }
        if (segments.size == 3 && segments[0] == "users" && segments[2] == "updateclienttoken") {
            if (segments[1] != userId) return send(exchange, 403, error("USER_MISMATCH", "The token belongs to another user", 1002))
            if (q["callkey"] != synchronized(this) { users[userId]?.callKey }) return send(exchange, 401, error("INVALID_CLIENT", "The call key is wrong", 1001))
            // The new token lasts an hour.
            return send(exchange, 200, buildJsonObject {
                put("clientaccesstoken", issueToken(userId)); put("expiresIn", 3_600_000); put("useracl", 0)
            })
        }
        send(exchange, 404, error("NOT_FOUND", "No such resource", 404))
    }

    @Synchronized
    private fun issueToken(userId: String): String {
        val token = UUID.randomUUID().toString()
        tokens[token] = userId
        return token
    }

    @Synchronized
    private fun validate(exchange: HttpExchange, userId: String, q: Map<String, String>) {
        val user = users[userId]
        if (user == null || user.callKey != q["callkey"] || user.otp != q["clientotp"]) {
            return send(exchange, 401, error("INVALID_CLIENT", "The call key or the one-time password is wrong", 1001))
        }
        val session = WmsSession(userId, UUID.randomUUID().toString())
        wms[userId] = session
        send(exchange, 200, buildJsonObject {
            put("clientaccesstoken", issueToken(userId))
            put("confid", user.callKey)
            put("sessionid", session.sessionId)
            // The client polls https://{wmssubdomain}.{wmsdomain}: here 127.0.0.1 and the WMS port.
            put("wmssubdomain", "127.0.0")
            put("wmsdomain", "1:${wmsServer.address.port}")
            put("time", System.currentTimeMillis())
            // The conference ACL as booked; bit 0: the conference keeps a waiting room.
            put("conferenceACL", user.conferenceAcl or (if (user.callKey in waitingRoomCalls) 1 else 0))
            put("recordingenabled", false)
            putJsonObject("user") {
                put("aclname", "participant"); put("aclvalue", 0); put("dname", user.name)
                put("photourl", ""); put("state", 1); put("userid", user.userId); put("skipwaitingroom", false)
            }
            putJsonObject("userroles") {
                for (role in listOf("CALL_PRIMARY_ADMIN", "CALL_SECONDARY_ADMIN", "CALL_PARTICIPANT")) {
                    putJsonObject(role) { put("resourcekey", role.lowercase()); put("name", role.lowercase()); put("collectivename", role.lowercase()) }
                }
            }
        })
    }

    @Synchronized
    private fun conference(exchange: HttpExchange, userId: String, confId: String, action: List<String>, body: String) {
        val conf = conferences[confId]
        val json = if (body.isNotBlank()) Json.parseToJsonElement(body) as? JsonObject else null
        refusal(userId, confId, conf, action, json, exchange)?.let { (status, code) -> return send(exchange, status, error(code.first, code.second, 1108)) }
        when (action.joinToString("/")) {
            "initiate" -> {
                if (conf != null) return send(exchange, 409, error("CONFERENCE_EXISTS", "The conference has already started", 1101))
                val created = Conference(confId, userId, json?.get("title")?.jsonPrimitive?.content ?: "")
                created.members.add(userId)
                created.joinedTimes[userId] = System.currentTimeMillis()
                created.audioMuted[userId] = json?.get("audio")?.jsonObject?.get("muted")?.jsonPrimitive?.content == "true"
                json?.get("address_map")?.let { created.addressMaps[userId] = it }
                conferences[confId] = created
                send(exchange, 200, buildJsonObject { put("confid", confId) })
                push(userId, startMessage(created))
            }
            "retry" -> {
                conf ?: return notStarted(exchange)
                send(exchange, 200, null)
                if (userId == conf.hostId) push(userId, startMessage(conf))
            }
            "join" -> {
                conf ?: return notStarted(exchange)
                if (!conf.active) return send(exchange, 410, error("CONFERENCE_ENDED", "The conference has ended", 1103))
                if (conf.id in waitingRoomCalls && userId != conf.hostId && userId !in conf.coHosts && userId !in conf.members && userId !in conf.approved) {
                    return send(exchange, 403, error("NOT_APPROVED", "The host has not let this user in from the waiting room", 1106))
                }
                conf.members.add(userId)
                conf.joinedTimes[userId] = System.currentTimeMillis()
                conf.audioMuted[userId] = json?.get("audio")?.jsonObject?.get("muted")?.jsonPrimitive?.content == "true"
                json?.get("address_map")?.let { conf.addressMaps[userId] = it }
                notify(conf, userId, "user_in")
                send(exchange, 200, null)
                push(userId, offerMessage(conf))
                push(userId, videoOfferMessage(conf))
            }
            "ipdetails" -> {
                // The media server addresses the user's network is to reach (here this stand-in's own), over WMS.
                send(exchange, 200, null)
                push(userId, buildJsonObject {
                    put("opr", "allocated_ip_details"); put("conferenceId", confId); put("module", "ipdetails"); put("userId", userId)
                    put("messageTime", System.currentTimeMillis()); putJsonObject("addressMap") { put("udp", "udp:127.0.0.1:$port") }
                })
            }
            "clientlogs" -> {
                clientLogs.getOrPut(confId) { ArrayList() }.add(json ?: JsonObject(emptyMap()))
                send(exchange, 200, null)
            }
            "requesttojoin" -> {
                conf ?: return notStarted(exchange)
                conf.waiting.add(userId)
                send(exchange, 200, null)
                joinRequest(conf, userId, listOf(userId), "waiting")
            }
            "leave" -> {
                conf ?: return notStarted(exchange)
                conf.members.remove(userId)
                // A leaving host may name the member who takes over; the members are told who left the lead to whom.
                val successor = json?.get("host_id")?.jsonPrimitive?.content?.takeIf { it in conf.members }
                successor?.let { conf.hostId = it; conf.coHosts.remove(it) }
                fun acl(id: String) = buildJsonObject { put("userid", id); put("aclvalue", 0); put("aclname", "participant") }
                notify(conf, userId, "user_out", successor?.let { mapOf("previousHost" to acl(userId), "assignedHost" to acl(it)) }.orEmpty())
                send(exchange, 200, null)
            }
            "offer" -> {
                conf ?: return notStarted(exchange)
                val type = json?.get("connection_type")?.jsonPrimitive?.content ?: "audio"
                val offer = json?.get("description")?.jsonPrimitive?.content ?: ""
                conf.offers["$userId $type"] = offer
                json?.get("ice_candidate")?.jsonPrimitive?.content?.let { conf.candidates.getOrPut("$userId $type") { ArrayList() }.add(it) }
                send(exchange, 200, null)
                push(userId, buildJsonObject {
                    put("opr", "answer_sdp"); put("conferenceId", conf.id); put("connectionType", type)
                    put("answerSdp", answerTo(offer)); put("remoteIceCandidates", serverCandidates())
                })
            }
            "answer" -> {
                conf ?: return notStarted(exchange)
                val type = json?.get("connection_type")?.jsonPrimitive?.content ?: "audio"
                conf.answers["$userId $type"] = json?.get("description")?.jsonPrimitive?.content ?: ""
                json?.get("ice_candidate")?.jsonPrimitive?.contentOrNull?.let { conf.candidates.getOrPut("$userId $type") { ArrayList() }.add(it) }
                send(exchange, 200, null)
            }
            "icecandidate" -> {
                conf ?: return notStarted(exchange)
                val type = json?.get("connection_type")?.jsonPrimitive?.content ?: "audio"
                val list = json?.get("ice_candidates")?.jsonPrimitive?.content?.let { Json.parseToJsonElement(it) as? JsonArray }
                list?.forEach { conf.candidates.getOrPut("$userId $type") { ArrayList() }.add(it.jsonPrimitive.content) }
                send(exchange, 200, null)
            }
            "reconnect" -> {
                conf ?: return notStarted(exchange)
                send(exchange, 200, null)
                // The new offer tells that it answers a reconnect.
                val offer = if (json?.get("connection_type")?.jsonPrimitive?.content == "video") videoOfferMessage(conf) else offerMessage(conf)
                push(userId, JsonObject(offer + ("isReconnect" to JsonPrimitive(true))))
            }
            "layout" -> {
                conf ?: return notStarted(exchange)
                json?.get("type")?.jsonPrimitive?.content?.let { conf.layouts[userId] = it }
                send(exchange, 200, null)
            }
            "updateconnectionstatus" -> {
                conf ?: return notStarted(exchange)
                if (userId in conf.unmuteRestricted && json?.get("audio")?.jsonObject?.get("muted")?.jsonPrimitive?.content == "false") {
                    return send(exchange, 403, error("UNMUTE_RESTRICTED", "A moderator keeps this member from unmuting", 1106))
                }
                json?.get("audio")?.jsonObject?.get("muted")?.jsonPrimitive?.content?.let { conf.audioMuted[userId] = it == "true" }
                send(exchange, 200, null)
                reportSpeakers(conf)
            }
            "screenshare" -> {
                conf ?: return notStarted(exchange)
                if (exchange.requestMethod == "DELETE") {
                    if (conf.screenSharer != userId) return send(exchange, 409, error("NOT_SHARING", "The user does not share the screen", 1107))
                    conf.screenSharer = null
                    send(exchange, 200, null)
                    for (member in conf.members) push(member, buildJsonObject {
                        put("opr", "screen_share_end"); put("conferenceId", conf.id); put("screenSharerId", userId); put("messageTime", System.currentTimeMillis())
                    })
                    return
                }
                if (conf.screenSharer != null && conf.screenSharer != userId) {
                    return send(exchange, 409, error("SCREEN_SHARE_IN_PROGRESS", "Another member shares the screen", 1106))
                }
                conf.screenSharer = userId
                conf.offers["$userId screen"] = json?.get("description")?.jsonPrimitive?.content ?: ""
                json?.get("ice_candidate")?.jsonPrimitive?.contentOrNull?.let { conf.candidates.getOrPut("$userId screen") { ArrayList() }.add(it) }
                conf.screenSize = "${json?.get("screen_width")?.jsonPrimitive?.content} x ${json?.get("screen_height")?.jsonPrimitive?.content}"
                send(exchange, 200, null)
                push(userId, buildJsonObject {
                    put("opr", "answer_sdp"); put("conferenceId", conf.id); put("connectionType", "screenshare")
                    put("answerSdp", answerTo(conf.offers.getValue("$userId screen"))); put("remoteIceCandidates", serverCandidates())
                })
                // The other members receive the sharer's screen, named by its session id.
                for (member in conf.members) if (member != userId) push(member, screenOffer(conf, userId, json?.get("screen_type")?.jsonPrimitive?.contentOrNull, false))
            }
            "updatescreeninfo" -> {
                conf ?: return notStarted(exchange)
                conf.screenSize = "${json?.get("screen_width")?.jsonPrimitive?.content} x ${json?.get("screen_height")?.jsonPrimitive?.content}"
                send(exchange, 200, null)
            }
            "getparticipantsdetails" -> {
                conf ?: return notStarted(exchange)
                send(exchange, 200, buildJsonObject {
                    put("participantList", buildJsonArray {
                        for (member in conf.members) add(buildJsonObject {
                            put("userId", member); put("userName", users[member]?.name); put("memberType", "active")
                            put("conferenceId", conf.id); put("joinedTime", conf.joinedTimes[member]); put("firstJoinedTime", conf.joinedTimes[member])
                            putJsonObject("audio") {
                                put("muted", conf.audioMuted[member] ?: false); put("time", conf.joinedTimes[member]); put("unmuteRestricted", member in conf.unmuteRestricted)
                            }
                        })
                    })
                })
            }
            else -> {
                conf ?: return notStarted(exchange)
                if (admit(exchange, conf, userId, action, json)) return
                // A viewer's answer to a member's screen and its candidates, sent to the sharer's peer.
                if (action.size == 3 && action[0] == "peers" && action[2] == "answer") {
                    conf.answers["$userId screen"] = json?.get("description")?.jsonPrimitive?.content ?: ""
                    json?.get("ice_candidate")?.jsonPrimitive?.contentOrNull?.let { conf.candidates.getOrPut("$userId screen") { ArrayList() }.add(it) }
                }
                // A viewer that lost the sharer's screen asks for it again: it is offered anew.
                if (action.size == 3 && action[0] == "peers" && action[2] == "reconnect" && action[1] == conf.screenSharer) {
                    send(exchange, 200, null)
                    return push(userId, screenOffer(conf, action[1], null, true))
                }
                if (action.size == 3 && action[0] == "peers" && action[2] == "icecandidate") {
                    json?.get("ice_candidates")?.jsonPrimitive?.content?.let { Json.parseToJsonElement(it) as? JsonArray }
                        ?.forEach { conf.candidates.getOrPut("$userId screen") { ArrayList() }.add(it.jsonPrimitive.content) }
                }
                if (requests(exchange, conf, userId, action, json)) return
                if (moderate(exchange, conf, userId, action, json)) return
                send(exchange, 200, null)
            }
        }
    }

    /**
     * What the server refuses before it acts, as the status and the error (name and message): a
     * conference that the user may not start or post logs to, a session id that is not the user's
     * WMS session, an action id that is not a number, a peer that the conference does not know, and
     * a body field of the wrong kind (a flag that is not a boolean, a name that is not a string, a
     * size that is not a number, a list of users that names one the server does not know).
     */
    private fun refusal(userId: String, confId: String, conf: Conference?, action: List<String>, json: JsonObject?, exchange: HttpExchange): Pair<Int, Pair<String, String>>? {
        val own = users[userId]?.callKey == confId
        val kind = action.joinToString("/")
        if (conf == null && (kind == "initiate" || kind == "clientlogs") && !own) return 404 to ("CONFERENCE_NOT_FOUND" to "No such conference: $confId")
        exchange.requestHeaders.getFirst("session_id")?.let { if (it != wms[userId]?.sessionId) return 400 to ("INVALID_SESSION" to "Not the user's session: $it") }
        exchange.requestHeaders.getFirst("x-action-id")?.let { if (it.toLongOrNull() == null) return 400 to ("INVALID_INPUT" to "x-action-id is not a number: $it") }
        if (conf != null && action.size == 3 && action[0] == "peers") {
            val peer = action[1]
            val known = if (action[2] == "ring") peer in users else peer in conf.members || peer in conf.waiting || peer == conf.screenSharer
            if (!known) return 404 to ("PEER_NOT_FOUND" to "No such peer in the conference: $peer")
        }
        fun wrong(field: String, value: JsonElement) = 400 to ("INVALID_INPUT" to "$field is of the wrong kind: $value")
        fun JsonElement.isBoolean() = this is JsonPrimitive && !isString && booleanOrNull != null
        for ((field, value) in json ?: return null) {
            val text = (value as? JsonPrimitive)?.takeIf { it.isString }?.content
            val fine = when (field) {
                "enable_mixing", "grid_subscriber_enable", "stage_rewrite_enabled", "stage_subscriber_enable", "isglobalpin", "is_upstream",
                "unmute_restricted", "restrict_speakers_audio", "restrict_speakers_video" -> value.isBoolean()
                "participant_count", "time", "timestamp" -> value is JsonPrimitive && !value.isString && value.longOrNull != null
                "title", "dname", "description", "ice_candidate", "ipversion", "data_mode", "conference_mode", "connection_mode", "screen_type" -> text != null
                "screen_height", "screen_width" -> (text?.toIntOrNull() ?: 0) > 0
                "connection_type" -> text in setOf("audio", "video", "screen", "screenshare", "datachannel")
                "default_view" -> text in setOf("grid", "stage")
                "member_type" -> text in setOf("silent", "active")
                "host_id" -> conf != null && text in conf.members
                "address_map" -> value is JsonObject
                "audio", "video" -> value.isBoolean() || value is JsonObject && value["muted"]?.let { it.isBoolean() } != false
                "ice_candidates" -> text?.let { runCatching { Json.parseToJsonElement(it).jsonArray }.getOrNull() } != null
                "excluded_ids", "globalpin_userids", "user_ids", "userids" -> text?.let { runCatching { Json.parseToJsonElement(it).jsonArray }.getOrNull() }
                    ?.all { (it as? JsonPrimitive)?.content in users } == true
                else -> true
            }
            if (!fine) return wrong(field, value)
        }
        return null
    }

    /**
     * The host's and co-hosts' answers to requests to join (403 for anyone else): approve or
     * reject one waiting user (404 when that user does not wait), or all the given ones. The
     * users answered and the moderators are told over WMS. False for any other call.
     */
    private fun admit(exchange: HttpExchange, conf: Conference, userId: String, action: List<String>, json: JsonObject?): Boolean {
        val kind = action.last()
        if (kind !in setOf("approvejoin", "rejectjoin", "approveall", "rejectall")) return false
        if (userId != conf.hostId && userId !in conf.coHosts) {
            send(exchange, 403, error("NOT_MODERATOR", "Only the host and co-hosts answer requests to join", 1105))
            return true
        }
        val asked = if (action.size == 3 && action[0] == "peers") listOf(action[1])
        else json?.get("userids")?.jsonPrimitive?.content?.let { Json.parseToJsonElement(it).jsonArray.map { id -> id.jsonPrimitive.content } }.orEmpty()
        val answered = asked.filter { conf.waiting.remove(it) }
        if (action.size == 3 && answered.isEmpty()) {
            send(exchange, 404, error("NO_JOIN_REQUEST", "The user has not asked to join", 1107))
            return true
        }
        if (kind.startsWith("approve")) conf.approved.addAll(answered)
        send(exchange, 200, null)
        joinRequest(conf, userId, answered, if (kind.startsWith("approve")) "approved" else "rejected")
        return true
    }

    /** Tells the users concerned and the host and co-hosts (all but the one acting) how requests to join stand. */
    private fun joinRequest(conf: Conference, actor: String, userIds: List<String>, status: String) {
        val message = buildJsonObject {
            put("opr", "join_request"); put("conferenceId", conf.id); put("currentStatus", status); put("module", "waitingroom")
            put("userIds", JsonArray(userIds.map { JsonPrimitive(it) })); put("messageTime", System.currentTimeMillis())
        }
        for (other in (if (status == "waiting") emptyList() else userIds) + conf.hostId + conf.coHosts) if (other != actor) push(other, message)
    }

    /**
     * The moderation calls of the host and co-hosts (403 for anyone else): the conference's
     * mute, spotlight, global pin, co-host, host and ring calls, for the conference or one peer.
     * Each change but ringing goes to the other members over WMS (ringing all to the caller), the
     * spotlight and its setting to the caller too. False for any other call.
     */
    private fun moderate(exchange: HttpExchange, conf: Conference, userId: String, action: List<String>, json: JsonObject?): Boolean {
        val peer = if (action.size == 3 && action[0] == "peers") action[1] else null
        val kind = action.last()
        if (kind !in setOf("mute", "spotlight", "updateglobalpin", "cohost", "host", "ring") || (kind == "mute" && peer != null)) return false
        if (userId != conf.hostId && userId !in conf.coHosts) {
            send(exchange, 403, error("NOT_MODERATOR", "Only the host and co-hosts moderate the conference", 1105))
            return true
        }
        val adding = exchange.requestMethod != "DELETE"
        fun ids(key: String) = json?.get(key)?.jsonPrimitive?.content?.let { Json.parseToJsonElement(it).jsonArray.map { id -> id.jsonPrimitive.content } }
        fun <T> MutableSet<T>.change(item: T?, all: List<T>?) {
            if (item != null) { if (adding) add(item) else remove(item) } else { clear(); if (adding) all?.let { addAll(it) } }
        }
        val now = System.currentTimeMillis()
        val message = when (kind) {
            "mute" -> {
                conf.mutedAll = json?.get("audio")?.jsonObject?.get("muted")?.jsonPrimitive?.content == "true"
                val excluded = (ids("excluded_ids") ?: emptyList()) + userId
                if (conf.mutedAll) conf.members.filter { it !in excluded }.forEach { conf.audioMuted[it] = true }
                // Muting all may keep them from unmuting; asking all to unmute frees all but the excluded.
                if (!conf.mutedAll) conf.unmuteRestricted.retainAll(excluded.toSet())
                else if (json?.get("unmute_restricted")?.jsonPrimitive?.content == "true") conf.unmuteRestricted.addAll(conf.members - excluded.toSet())
                buildJsonObject {
                    put("opr", "audio_mute_all"); put("conferenceId", conf.id); put("muted", conf.mutedAll); put("time", now)
                    put("excludedIds", JsonArray(excluded.map { JsonPrimitive(it) }))
                    put("unmuteRestricted", json?.get("unmute_restricted")?.jsonPrimitive?.content == "true")
                }
            }
            "spotlight" -> if (peer == null && adding && json?.containsKey("user_ids") != true) {
                // The conference's setting alone: whether the spotlight keeps the other speakers' video from the members.
                conf.restrictSpeakersVideo = json?.get("restrict_speakers_video")?.jsonPrimitive?.content == "true"
                buildJsonObject {
                    put("opr", "spotlight_config_update"); put("conferenceId", conf.id); put("messageTime", now); put("module", "spotlight")
                    put("actionUserId", userId); put("restrictSpeakersVideo", conf.restrictSpeakersVideo)
                }
            } else {
                conf.spotlight.change(peer, ids("user_ids"))
                buildJsonObject {
                    put("opr", "spotlight_user"); put("conferenceId", conf.id); put("messageTime", now); put("module", "spotlight")
                    put("actionUserId", userId); put("userId", peer); put("user_ids", JsonArray(conf.spotlight.map { JsonPrimitive(it) }))
                }
            }
            "updateglobalpin" -> {
                conf.globalPins.change(peer, ids("globalpin_userids"))
                buildJsonObject {
                    put("opr", "update_global_pin"); put("conferenceId", conf.id); put("module", "globalpin")
                    put("userIds", JsonArray(conf.globalPins.map { JsonPrimitive(it) })); put("messageTime", now); put("actionUserId", userId)
                }
            }
            "cohost" -> {
                conf.coHosts.change(peer, null)
                buildJsonObject {
                    put("opr", "modified_cohosts"); put("conferenceId", conf.id); put("actionUserId", userId); put("messageTime", now)
                    put("module", "cohost"); put("cohostUserIds", JsonArray(conf.coHosts.map { JsonPrimitive(it) }))
                }
            }
            "host" -> {
                val previous = conf.hostId
                conf.hostId = peer ?: previous
                conf.coHosts.remove(conf.hostId)
                buildJsonObject {
                    put("opr", "replaced_host"); put("previousHostId", previous); put("assignedHostId", conf.hostId); put("conferenceId", conf.id)
                    putJsonObject("cohostsDetails") { put("userIds", JsonArray(conf.coHosts.map { JsonPrimitive(it) })); put("time", now) }
                    put("messageTime", now)
                }
            }
            else -> {
                if (peer == null) conf.ringingAll = adding else conf.ringing.change(peer, null)
                // The caller's own devices are told whether the conference rings all its invitees.
                if (peer == null) push(userId, buildJsonObject {
                    put("opr", if (adding) "start_ringing_all" else "stop_ringing_all"); put("conferenceId", conf.id); put("messageTime", now)
                })
                null
            }
        }
        send(exchange, 200, null)
        if (message != null) for (other in conf.members + conf.waiting) if (other != userId || kind == "spotlight") push(other, message)
        return true
    }

    /**
     * Requests to speak and to share the screen, which any member raises (and a speaker withdraws)
     * and the host and co-hosts answer (403 for anyone else, 404 for a request no one made), and the
     * moderators' audio calls: the unmute restriction of all members and the mute of one member.
     * New requests go to the other moderators over WMS, answers and audio changes to all members.
     * False for any other call.
     */
    private fun requests(exchange: HttpExchange, conf: Conference, userId: String, action: List<String>, json: JsonObject?): Boolean {
        val peer = if (action.size == 3 && action[0] == "peers") action[1] else null
        val kind = action.last()
        val now = System.currentTimeMillis()
        val moderators = setOf(conf.hostId) + conf.coHosts
        fun base(opr: String) = buildJsonObject { put("opr", opr); put("conferenceId", conf.id); put("messageTime", now); put("module", "request") }
        fun JsonObject.with(vararg fields: Pair<String, JsonElement>) = JsonObject(this + fields)
        val (message, to) = when (kind) {
            "raisespeakerrequest" -> {
                conf.speakRequests.add(userId)
                base("new_speaker_request").with("requesterId" to JsonPrimitive(userId),
                    "requesterSessionId" to JsonPrimitive(exchange.requestHeaders.getFirst("session_id"))) to moderators
            }
            "dropspeakerrequest" -> {
                if (!conf.speakRequests.remove(userId)) return noRequest(exchange)
                base("cancelled_speaker_request").with("cancelledUserId" to JsonPrimitive(userId)) to moderators
            }
            "sharerequest" -> {
                conf.shareRequests.add(userId)
                base("share_request").with("userId" to JsonPrimitive(userId), "type" to JsonPrimitive("screen")) to moderators
            }
            "approvespeakerrequest", "denyspeakerrequest", "approveshare", "rejectshare", "unmuterestriction", "mute" -> {
                if (kind == "mute" && peer == null || kind != "unmuterestriction" && kind != "mute" && peer == null) return false
                if (userId !in moderators) {
                    send(exchange, 403, error("NOT_MODERATOR", "Only the host and co-hosts answer requests and restrict audio", 1105))
                    return true
                }
                when (kind) {
                    "approvespeakerrequest" -> {
                        if (!conf.speakRequests.remove(peer)) return noRequest(exchange)
                        conf.unmuteRestricted.remove(peer)
                        base("approved_speaker_request").with("approvedUserId" to JsonPrimitive(peer))
                    }
                    "denyspeakerrequest" -> {
                        if (!conf.speakRequests.remove(peer)) return noRequest(exchange)
                        base("denied_speaker_request").with("deniedUserId" to JsonPrimitive(peer))
                    }
                    "approveshare" -> {
                        if (!conf.shareRequests.remove(peer)) return noRequest(exchange)
                        // One member shares at a time: the other requests are turned down with it.
                        val rejected = conf.shareRequests.toList()
                        conf.shareRequests.clear()
                        base("approved_share_request").with("userId" to JsonPrimitive(peer), "actionUserId" to JsonPrimitive(userId),
                            "rejectedUserIds" to JsonArray(rejected.map { JsonPrimitive(it) }), "type" to JsonPrimitive("screen"))
                    }
                    "rejectshare" -> {
                        if (!conf.shareRequests.remove(peer)) return noRequest(exchange)
                        base("denied_share_request").with("userId" to JsonPrimitive(peer), "actionUserId" to JsonPrimitive(userId), "type" to JsonPrimitive("screen"))
                    }
                    "unmuterestriction" -> {
                        val restrict = json?.get("unmute_restricted")?.jsonPrimitive?.content == "true"
                        val excluded = json?.get("excluded_ids")?.jsonPrimitive?.content
                            ?.let { Json.parseToJsonElement(it).jsonArray.map { id -> id.jsonPrimitive.content } }.orEmpty()
                        // Restricting leaves the moderators and the excluded members free; lifting keeps the excluded ones restricted.
                        val free = if (restrict) excluded + moderators else excluded
                        if (restrict) conf.unmuteRestricted.addAll(conf.members - free.toSet()) else conf.unmuteRestricted.retainAll(excluded.toSet())
                        buildJsonObject {
                            put("opr", "unmute_restriction_status"); put("actionUserId", userId); put("conferenceId", conf.id)
                            put("messageTime", now); put("time", now)
                            putJsonObject("audio") { put("excludedIds", JsonArray(free.distinct().map { JsonPrimitive(it) })); put("unmuteRestricted", restrict) }
                        }
                    }
                    else -> {
                        val muted = json?.get("audio")?.jsonObject?.get("muted")?.jsonPrimitive?.content == "true"
                        val restrict = json?.get("unmute_restricted")?.jsonPrimitive?.content == "true"
                        if (muted) conf.audioMuted[peer!!] = true
                        if (restrict) conf.unmuteRestricted.add(peer!!) else conf.unmuteRestricted.remove(peer)
                        buildJsonObject {
                            put("opr", "av_status"); put("conferenceId", conf.id); put("messageTime", now); put("connectionHostId", peer)
                            putJsonObject("audio") { put("muted", muted); put("unmuteRestricted", restrict); put("time", now) }
                            put("actionUserId", userId); put("unmuteRestricted", restrict)
                        }
                    }
                } to conf.members
            }
            else -> return false
        }
        send(exchange, 200, null)
        // A moderator's answer or audio change reaches the moderator too, whose lists follow it.
        for (other in to) if (other != userId || to === conf.members) push(other, message)
        return true
    }

    private fun noRequest(exchange: HttpExchange): Boolean {
        send(exchange, 404, error("NO_REQUEST", "The member has no such request", 1107))
        return true
    }

    /** The conference's ACL changes (as its owner sets it elsewhere): each member is told over WMS. */
    @Synchronized
    fun setConferenceAcl(confId: String, acl: Int) {
        val conf = conferences[confId] ?: return
        for (member in conf.members) push(member, buildJsonObject {
            put("opr", "update_conference_acl"); put("conferenceId", confId); put("module", "acl"); put("conferenceACL", acl)
            put("messageTime", System.currentTimeMillis())
        })
    }

    /** GET tells the conference's state; DELETE ends it for everyone (its host only). */
    @Synchronized
    private fun conferenceItself(exchange: HttpExchange, userId: String, confId: String) {
        val conf = conferences[confId] ?: return notStarted(exchange)
        when (exchange.requestMethod) {
            "DELETE" -> {
                if (conf.hostId != userId) return send(exchange, 403, error("NOT_HOST", "Only the host ends the conference", 1104))
                conf.active = false
                for (member in conf.members + conf.waiting) {
                    if (member == userId) continue
                    push(member, buildJsonObject {
                        put("opr", "conference_end"); put("conferenceId", conf.id); put("endtime", System.currentTimeMillis()); put("endreason", "host")
                    })
                }
                conf.members.clear()
                send(exchange, 200, null)
            }
            else -> send(exchange, 200, buildJsonObject {
                put("conferenceId", conf.id); put("title", conf.title); put("is_active", conf.active); put("start_time", conf.startTime)
                putJsonObject("host") { put("id", conf.hostId); put("name", users[conf.hostId]?.name) }
            })
        }
    }

    /** The offer of the sharer's screen to a viewer, named by the sharer's id. */
    private fun screenOffer(conf: Conference, sharer: String, screenType: String?, reconnect: Boolean) = buildJsonObject {
        put("opr", "offer_sdp"); put("conferenceId", conf.id); put("connectionType", "screenshare"); put("sessionId", sharer)
        put("screenType", screenType); put("isReconnect", reconnect)
        put("offerSdp", "v=0\r\no=- 3 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\na=mid:0\r\n" +
            "a=msid:$sharer-screen $sharer-screen-video\r\na=sendonly\r\n")
        put("remoteIceCandidates", serverCandidates())
    }

    private fun serverCandidates() = buildJsonArray {
        add(buildJsonObject {
            put("sdpMLineIndex", 0); put("sdpMid", "0")
            put("candidate", "candidate:3 1 udp 2122260223 127.0.0.1 50000 typ host generation 0")
        })
    }

    /** The offer of the conference's mixed audio, which every member receives. */
    private fun audioOffer(confId: String) = buildJsonObject {
        put("offerSdp", "v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:0\r\n" +
            "a=msid:$confId-mix $confId-audio\r\na=sendonly\r\n")
        put("remoteIceCandidates", serverCandidates())
    }

    private fun kotlinx.serialization.json.JsonObjectBuilder.turn() {
        put("turnUserName", "stand-in"); put("turnCredential", "stand-in-credential")
        put("turnUrlsLists", buildJsonArray { add(buildJsonArray { add(kotlinx.serialization.json.JsonPrimitive("turn:127.0.0.1:3478")) }) })
    }

    /** The start of a conference, which its host receives with the offer of the mixed audio. */
    private fun startMessage(conf: Conference) = buildJsonObject {
        put("opr", "conference_start"); put("conferenceId", conf.id); put("title", conf.title)
        put("conferenceHostId", conf.hostId); put("conferenceHostName", users[conf.hostId]?.name); put("startTime", conf.startTime)
        meetingTimeLimit?.let { limit ->
            put("ttl", limit); put("expiryalertbannertiming", JsonArray(expiryAlertTimings.map { JsonPrimitive(it) }))
        }
        putJsonObject("offerDetails") { put("audio", audioOffer(conf.id)) }
        turn()
    }

    private fun offerMessage(conf: Conference) = buildJsonObject {
        put("opr", "offer_sdp"); put("conferenceId", conf.id); put("conferenceHostId", conf.hostId); put("title", conf.title)
        put("conferenceHostName", users[conf.hostId]?.name); put("startTime", conf.startTime); put("isRecordingEnabled", conf.recording)
        audioOffer(conf.id).forEach { (k, v) -> put(k, v) }
        put("turnUserName", "stand-in"); put("turnCredential", "stand-in-credential")
        put("turnUrlsLists", buildJsonArray { add(buildJsonArray { add(kotlinx.serialization.json.JsonPrimitive("turn:127.0.0.1:3478")) }) })
    }

    /** The video downstream's grid streams: stream id and SSRC. */
    private val gridStreams = listOf("1" to "1001", "2" to "1002")

    /** The offer of the video downstream, with the TURN details: one sending video line for each grid stream. */
    private fun videoOfferMessage(conf: Conference) = buildJsonObject {
        put("opr", "offer_sdp"); put("conferenceId", conf.id); put("conferenceHostId", conf.hostId); put("connectionType", "video")
        put("offerSdp", "v=0\r\no=- 3 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n" + gridStreams.withIndex().joinToString("") { (i, stream) ->
            "m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=mid:$i\r\na=msid:${stream.first} ${conf.id}-video-${stream.first}\r\na=ssrc:${stream.second}\r\na=sendonly\r\n"
        })
        put("remoteIceCandidates", serverCandidates())
        put("mediaServerIp", "127.0.0.1")
        put("videoGridStreamIds", JsonArray(gridStreams.map { JsonPrimitive(it.first) }))
        put("videoGridSsrcList", JsonArray(gridStreams.map { JsonPrimitive(it.second) }))
        turn()
    }

    /**
     * A frame the client sent on its data channel. On its grid layout request the grid streams
     * carry the users asked for, and the media server reports each stream's user and timestamp.
     */
    private fun onDataChannelFrame(label: String, frame: ByteArray) {
        if (label != "sendChannel") return
        val buffer = java.nio.ByteBuffer.wrap(frame)
        buffer.int; buffer.get()
        val strings = List(3) { ByteArray(buffer.short.toInt()).also { bytes -> buffer.get(bytes) }.decodeToString() }
        val syncLength = buffer.int
        buffer.int
        val sync = Json.parseToJsonElement(ByteArray(syncLength).also { buffer.get(it) }.decodeToString()).jsonObject
        if (sync["opr"]?.jsonPrimitive?.content != "updategridlayout") return
        val conf = synchronized(this) { conferences[strings[0]] } ?: return
        val pageDetail = sync["pageDetail"]!!.jsonObject.mapValues { it.value.jsonPrimitive.content }
        synchronized(this) { conf.gridLayouts[sync["userId"]!!.jsonPrimitive.content] = pageDetail }
        val streamOfSsrc = gridStreams.associate { (stream, ssrc) -> ssrc to stream }
        val users = pageDetail.entries.associate { (user, ssrc) -> streamOfSsrc.getValue(ssrc) to JsonPrimitive(user) }
        val now = JsonPrimitive(System.currentTimeMillis())
        sendOnDataChannel(conf, buildJsonObject {
            put("video", JsonObject(users).toString()); put("rtptimestamp", JsonObject(users.mapValues { now }).toString())
        })
    }

    /** Sends sync data on the data channel, framed as the client reads it. */
    private fun sendOnDataChannel(conf: Conference, syncData: JsonObject) {
        val sync = syncData.toString().toByteArray()
        val strings = listOf(conf.id, UUID.randomUUID().toString(), "").map { it.toByteArray() }
        val frame = java.nio.ByteBuffer.allocate(4 + 1 + strings.sumOf { 2 + it.size } + 8 + sync.size)
        frame.putInt(5503).put(1.toByte())
        strings.forEach { frame.putShort(it.size.toShort()).put(it) }
        frame.putInt(sync.size).putInt(0).put(sync)
        stubs.webrtc.WebRtcStandIn.receive("receiveChannel", frame.array())
    }

    /** The media server's answer: it receives every media line the client offers. */
    private fun answerTo(offer: String): String {
        val answer = StringBuilder("v=0\r\no=- 2 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n")
        offer.split("m=").drop(1).forEachIndexed { i, section ->
            val kind = section.substringBefore(' ')
            if (kind == "application") answer.append("m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\na=mid:$i\r\n")
            else answer.append("m=$kind 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:$i\r\na=recvonly\r\n")
        }
        return answer.toString()
    }

    private fun notStarted(exchange: HttpExchange) =
        send(exchange, 404, error("CONFERENCE_NOT_FOUND", "The conference has not started", 1102))

    /**
     * The media server's report of who is talking, the members whose microphone is on, sent on the
     * data channel: mType, packet type, conference id, process id and user id (short-length
     * strings), then the lengths of the sync and binary data and the data.
     */
    private fun reportSpeakers(conf: Conference) {
        val speakers = conf.members.filter { conf.audioMuted[it] == false }
        sendOnDataChannel(conf, buildJsonObject { put("speakers", JsonArray(speakers.map { JsonPrimitive(it) }).toString()) })
    }

    /** Queues one WMS message about userId for every other member and waiting user. */
    private fun notify(conf: Conference, userId: String, opr: String, extra: Map<String, JsonElement> = emptyMap()) {
        for (other in conf.members + conf.waiting + conf.hostId) {
            if (other == userId) continue
            push(other, JsonObject(buildJsonObject {
                put("opr", opr); put("conferenceId", conf.id); put("userId", userId)
                put("userName", users[userId]?.name); put("memberType", "active"); put("messageTime", System.currentTimeMillis())
            } + extra))
        }
    }

    /** A conference that another user started, as initiate makes it. */
    @Synchronized
    fun startConference(confId: String, hostId: String, title: String) {
        conferences[confId] = Conference(confId, hostId, title).also {
            it.members.add(hostId)
            it.joinedTimes[hostId] = System.currentTimeMillis()
        }
    }

    /** A member starts or stops the conference's recording from a client of their own: every member is told. */
    @Synchronized
    fun record(confId: String, userId: String, on: Boolean) {
        val conf = conferences.getValue(confId)
        conf.recording = on
        for (member in conf.members) push(member, buildJsonObject {
            put("opr", if (on) "recording_start" else "recording_stop"); put("conferenceId", conf.id)
            put("actionUserId", userId); put("recordingId", "rec-${conf.startTime}"); put("messageTime", System.currentTimeMillis()); put("reason", 2)
        })
    }

    /** The host takes a member out of the conference from a client of their own: every member, the removed one too, is told. */
    @Synchronized
    fun removeMember(confId: String, userId: String, byUserId: String) {
        val conf = conferences.getValue(confId)
        for (member in conf.members) push(member, buildJsonObject {
            put("opr", "user_out"); put("conferenceId", conf.id); put("userId", userId); put("userName", users[userId]?.name)
            put("actionUserId", byUserId); put("messageTime", System.currentTimeMillis())
        })
        conf.members.remove(userId)
    }

    /** Queues a WMS message for the user, as the server does for any event of a conference. */
    @Synchronized
    fun push(userId: String, message: JsonObject) {
        val session = wms[userId] ?: return
        val seq = session.nextSeq++
        session.pending.add(buildJsonObject {
            put("msg", message); put("mtype", "1"); put("prd", "RT"); put("seq", seq)
        })
    }

    private fun register(exchange: HttpExchange) {
        val q = query(exchange)
        val userId = q["tid"]?.substringBefore("_RT_")
        val session = synchronized(this) { wms[userId] }
            ?: return send(exchange, 401, error("INVALID_TICKET", "Unknown user", 1003))
        send(exchange, 200, buildJsonArray {
            add(buildJsonObject {
                put("mtype", "0"); put("prd", "RT"); put("seq", 0)
                putJsonObject("msg") {
                    put("sid", session.sessionId); put("xa", "x-${session.userId}"); put("rsid", session.sessionId)
                    put("uid", session.userId)
                }
            })
        })
    }

    /** Answers with the queued messages, waiting up to two seconds for one; acknowledged ones are dropped. */
    private fun wmsEvent(exchange: HttpExchange) {
        val q = query(exchange)
        val userId = q["c"]?.removePrefix("RT:")
        if (wmsUnavailable) return send(exchange, 503, error("UNAVAILABLE", "The WMS server is not available", 503))
        val session = synchronized(this) { wms[userId] }
        if (session == null || session.sessionId != q["i"]) {
            return send(exchange, 401, error("INVALID_SESSION", "Unknown WMS session", 1004))
        }
        synchronized(session) {
            (q["s"] ?: "").split(',').mapNotNull { it.toIntOrNull() }.forEach { session.unacked.remove(it) }
        }
        val first = session.pending.poll(2, TimeUnit.SECONDS)
        val out = ArrayList<JsonObject>()
        if (first != null) out.add(first)
        session.pending.drainTo(out)
        synchronized(session) { out.forEach { session.unacked[it["seq"]!!.jsonPrimitive.content.toInt()] = it } }
        send(exchange, 200, JsonArray(out))
    }

    /** The WMS server restarts: the messages it had queued and not yet delivered are lost. */
    fun restartWms() {
        synchronized(this) { wms.values.toList() }.forEach { it.pending.clear() }
    }

    /** While set, the WMS server is down for maintenance and answers every poll with 503. */
    @Volatile
    var wmsUnavailable = false

    /** The WMS messages queued for a user and not yet fetched by its poll. */
    fun pending(userId: String): List<JsonObject> = wms[userId]?.pending?.map { it["msg"]!!.jsonObject } ?: emptyList()

    /** The WMS messages delivered to a user and not yet acknowledged. */
    fun unacknowledged(userId: String): Set<Int> = wms[userId]?.let { synchronized(it) { it.unacked.keys.toSet() } } ?: emptySet()
}
