/*
 * Runs client upkeep at startup: init loads stored config, installs a crash handler that saves the
 * failing stack into ConfigStore, then on an IO coroutine reports any stack left by an earlier run
 * and pulls remote config. ConfigStore is the state these steps share, and each network step runs
 * inside runCatching so failures are dropped.
 */
package com.syrania.unified.mobile.utils

import android.os.Build
import android.util.Log

import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.ConfigStore
import com.syrania.unified.mobile.data.local.TokenStore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 客户端运维总入口：
 *  1. 本地未捕获异常兜底（闪退前落盘，下次启动上报）
 *  2. 配置拉取（拿最新 API 网关地址与协议条款地址）
 * 全链路不打扰用户、失败即吞。
 */
object ClientOps {

    /**
     * SupervisorJob stops one failed child from cancelling the scope, which the shown code never
     * cancels.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun init() {
        // Loaded before the coroutine starts so the crash report and config pull read stored
        // values.
        ConfigStore.load()
        installCrashHandler()
        scope.launch {
            reportPendingCrash()
            pullConfig()
        }
    }

    /** 未捕获异常：落盘堆栈（不在此处联网，下次启动时补报）。 */
    private fun installCrashHandler() {
        val prev = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            runCatching {
                ConfigStore.savePendingCrash("[${t.name}] ${e.message}\n${Log.getStackTraceString(e)}")
            }
            // Chaining to the earlier handler after saving keeps its handling of the crash; prev
            // may be null.
            prev?.uncaughtException(t, e)
        }
    }

    /** 上次崩溃未报则补报。 */
    private suspend fun reportPendingCrash() {
        // A null result means no saved crash, so nothing is sent.
        val stack = ConfigStore.takePendingCrash() ?: return
        runCatching {
            NetworkModule.clientOpsApi.reportError(
                mapOf(
                    "client" to "android-unified",
                    "appVersion" to "2.0.3.9",
                    "level" to "error",
                    "message" to stack.lineSequence().firstOrNull().orEmpty().take(400),
                    "stack" to (stack + "\nDevice: ${Build.BRAND} ${Build.MODEL} Android${Build.VERSION.RELEASE}"),
                    "userPhone" to runCatching { TokenStore.getSavedPhoneSync() }.getOrDefault("")
                )
            )
        }
    }

    /**
     * 拉取配置中心：下发的 apiBase 与内置默认不同时保存为覆盖地址，
     * 与内置默认相同时清除覆盖；同时保存协议条款地址。
     */
    private suspend fun pullConfig() {
        runCatching {
            val resp = NetworkModule.clientOpsApi.config()
            val node: Map<String, Any?> = resp.data ?: emptyMap()
            val apiBase = node["apiBase"]?.toString()?.trim().orEmpty()
            if (apiBase.isNotEmpty()) {
                val normalized = if (apiBase.endsWith("/")) apiBase else "$apiBase/"
                if (normalized != "https://api.demo-host.example/" && normalized != ConfigStore.apiBaseOverride) {
                    ConfigStore.saveApiBase(normalized)
                    Log.i("ClientOps", "配置中心: apiBase 切换为 $normalized")
                } else if (normalized == "https://api.demo-host.example/" && ConfigStore.apiBaseOverride.isNotEmpty()) {
                    ConfigStore.saveApiBase("") // 回到内置默认
                }
            }
            // 协议条款动态地址
            ConfigStore.saveLegalUrls(
                userAgreementUrl = firstString(
                    node, "userAgreementUrl", "user_agreement", "agreementUrl", "termsUrl"
                ),
                privacyPolicyUrl = firstString(node, "privacyPolicyUrl", "privacy_policy", "privacyUrl")
            )
        }
    }

    /**
     * Gives the first key whose trimmed value is non-blank and not the text null, or an empty
     * string when none match.
     */
    private fun firstString(map: Map<String, Any?>, vararg keys: String): String =
        keys.firstNotNullOfOrNull { k -> map[k]?.toString()?.trim()?.takeIf { it.isNotBlank() && it != "null" } }
            .orEmpty()
}
