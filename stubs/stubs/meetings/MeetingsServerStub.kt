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
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit

/**
 * Stands in for the meetings server: its REST API under /_wmsrtc/v2/ and its WMS long-poll
 * (register, wmsevent). In memory, on 127.0.0.1 with a port chosen at run time. Users are
 * validated with their call key and one-time password and get a client access token; every
 * conference call must carry that token. Conferences keep their members and waiting requests,
 * and each change is queued as a WMS message for the other members. The WMS side is served over
 * HTTPS (the client always polls it with https://) with a certificate made at start for
 * 127.0.0.1, made once per class loader; starting the stand-in points the JVM's trust store
 * (javax.net.ssl.trustStore) at a store holding that certificate, so start it before the first
 * client is built.
 */
class MeetingsServerStub {

    class User(val userId: String, val name: String, val callKey: String, val otp: String)

    class Conference(val id: String, val hostId: String, var title: String) {
        val members = LinkedHashSet<String>()
        val waiting = LinkedHashSet<String>()
    }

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

    /** Every request as "METHOD path", in arrival order. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"

    fun start(): MeetingsServerStub {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        wmsServer = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        wmsServer.httpsConfigurator = HttpsConfigurator(tls.first)
        // Set through reflection: under Robolectric a direct call only reaches the sandbox's own
        // properties, not the JVM's that its TLS reads.
        val setProperty = System::class.java.getMethod("setProperty", String::class.java, String::class.java)
        setProperty.invoke(null, "javax.net.ssl.trustStore", tls.second.path)
        setProperty.invoke(null, "javax.net.ssl.trustStorePassword", "changeit")
        setProperty.invoke(null, "javax.net.ssl.trustStoreType", "PKCS12")
        for (s in listOf(server, wmsServer)) serve(s)
        server.start()
        wmsServer.start()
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

    fun stop() {
        server.stop(0)
        wmsServer.stop(0)
    }

    /** An account the server knows, with the call key and one-time password it accepts. */
    @Synchronized
    fun addUser(userId: String, name: String, callKey: String, otp: String) {
        users[userId] = User(userId, name, callKey, otp)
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
        requests.add("${exchange.requestMethod} $path")
        val body = exchange.requestBody.readBytes().decodeToString()
        val segments = path.trim('/').split('/')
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
        if (segments.size >= 3 && segments[0] == "conferences") {
            return conference(exchange, userId, segments[1], segments.drop(2), body)
        }
        if (segments.size == 3 && segments[0] == "users" && segments[2] == "updateclienttoken") {
            return send(exchange, 200, buildJsonObject { put("clientaccesstoken", issueToken(userId)) })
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
            put("conferenceACL", 0)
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
        when (action.joinToString("/")) {
            "initiate" -> {
                if (conf != null) return send(exchange, 409, error("CONFERENCE_EXISTS", "The conference has already started", 1101))
                val created = Conference(confId, userId, json?.get("title")?.jsonPrimitive?.content ?: "")
                created.members.add(userId)
                conferences[confId] = created
                send(exchange, 200, buildJsonObject { put("confid", confId) })
            }
            "join" -> {
                conf ?: return notStarted(exchange)
                conf.members.add(userId)
                notify(conf, userId, "user_in")
                send(exchange, 200, null)
            }
            "requesttojoin" -> {
                conf ?: return notStarted(exchange)
                conf.waiting.add(userId)
                notify(conf, userId, "join_request")
                send(exchange, 200, null)
            }
            "leave" -> {
                conf ?: return notStarted(exchange)
                conf.members.remove(userId)
                notify(conf, userId, "user_out")
                send(exchange, 200, null)
            }
            else -> {
                conf ?: return notStarted(exchange)
                if (action.size == 3 && action[0] == "peers" && action[2] == "approvejoin" && conf.waiting.remove(action[1])) {
                    conf.members.add(action[1])
                    notify(conf, action[1], "user_in")
                }
                send(exchange, 200, null)
            }
        }
    }

    private fun notStarted(exchange: HttpExchange) =
        send(exchange, 404, error("CONFERENCE_NOT_FOUND", "The conference has not started", 1102))

    /** Queues one WMS message about userId for every other member and waiting user. */
    private fun notify(conf: Conference, userId: String, opr: String) {
        for (other in conf.members + conf.waiting + conf.hostId) {
            if (other == userId) continue
            push(other, buildJsonObject {
                put("opr", opr); put("conferenceId", conf.id); put("userId", userId)
                put("userName", users[userId]?.name); put("memberType", "active"); put("messageTime", System.currentTimeMillis())
            })
        }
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

    /** While set, the WMS server is down for maintenance and answers every poll with 503. */
    @Volatile
    var wmsUnavailable = false

    /** The WMS messages delivered to a user and not yet acknowledged. */
    fun unacknowledged(userId: String): Set<Int> = wms[userId]?.let { synchronized(it) { it.unacked.keys.toSet() } } ?: emptySet()
}
