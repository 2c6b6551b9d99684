/*
 * Stand-in for the vendor's achievements API server, which can't be had here. It serves the
 * achievements of a JSON file (an array of user achievements, as stubs/achievements.json) and
 * records in memory what it is told:
 *   GET  /achievements               the achievements
 *   POST /achievements/{id}/viewed   sets viewedAt, answers true
 *   POST /achievements/{id}/claimed  sets claimedAt and answers true for an earned, unclaimed
 *                                    achievement; else answers false
 * An unknown id or path answers 404.
 * Run: mvn -q exec:exec@server -Ddata=<file> [-Dport=8087]
 */
package stubs

import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress
import java.time.Instant

class AchievementServer(dataFile: File, port: Int) {
    val achievements = JSONArray(dataFile.readText())
    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0)

    init {
        server.createContext("/achievements") { exchange ->
            val (status, body) = answer(exchange.requestMethod, exchange.requestURI.path)
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    @Synchronized
    fun find(id: String): JSONObject? =
        (0 until achievements.length()).map { achievements.getJSONObject(it) }.firstOrNull { it.getString("id") == id }

    @Synchronized
    private fun answer(method: String, path: String): Pair<Int, String> {
        val parts = path.trim('/').split('/')
        if (method == "GET" && parts.size == 1) return 200 to achievements.toString()
        if (method != "POST" || parts.size != 3) return 404 to "\"no such path\""
        val achievement = find(parts[1]) ?: return 404 to "\"unknown achievement ${parts[1]}\""
        val now = Instant.now().toString()
        return when (parts[2]) {
            "viewed" -> {
                achievement.put("viewedAt", now)
                200 to "true"
            }
            "claimed" -> {
                val claimable = achievement.getBoolean("isEarned") && achievement.isNull("claimedAt")
                if (claimable) achievement.put("claimedAt", now)
                200 to claimable.toString()
            }
            else -> 404 to "\"no such path\""
        }
    }
}

fun main(args: Array<String>) {
    val port = args.getOrNull(1)?.toInt() ?: 8087
    AchievementServer(File(args[0]), port).start()
    println("Serving ${args[0]} at http://localhost:$port/achievements (Ctrl-C stops)")
}
