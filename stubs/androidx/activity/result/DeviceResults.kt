package androidx.activity.result

import kotlin.reflect.KClass

/**
 * Stand-in hand-in point for device and outside-app results (camera, picker, scanner, permission dialog,
 * biometric prompt). A test or the start command hands a result to the stand-in that will deliver it;
 * each result is used once. Nothing handed: the stand-in answers denied / cancelled.
 */
object DeviceResults {
    private val handed = HashMap<KClass<*>, ArrayDeque<Any?>>()

    fun hand(source: KClass<*>, result: Any?) = synchronized(handed) {
        handed.getOrPut(source) { ArrayDeque() }.addLast(result)
    }

    fun has(source: KClass<*>): Boolean = synchronized(handed) { handed[source]?.isNotEmpty() == true }

    fun take(source: KClass<*>): Any? = synchronized(handed) { handed[source]?.removeFirstOrNull() }

    fun clear() = synchronized(handed) { handed.clear() }
}
