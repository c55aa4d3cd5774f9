package standin.backend

/**
 * Backend stand-in, employee endpoints (EmployeeApi, api/v2/emp/...; emp/me with employeeHub is in HomeRoutes): the
 * hub's stats, clock-in records, expense claims, personal ledger, work journal, report tasks and their retry, leave requests and the
 * employee's customers. Reads filter by ?userId=; actions add or change rows of the emp* tables of seed.json.
 */
fun Router.employeeRoutes() {
    fun mine(table: String, r: Req) = Db.rows(table).where(r, "userId")
    fun add(table: String, r: Req, vararg extra: Pair<String, Any?>) =
        ok(Db.insert(table, (r.body + extra).toMutableMap()))

    get("api/v2/emp/dashboard") { r ->
        ok(mapOf(
            "monthVisit" to mine("empCustomers", r).count { it["lastVisit"].toString().startsWith(Db.now().take(7)) },
            "totalCustomer" to mine("empCustomers", r).size,
            "pendingTask" to mine("empTasks", r).count { it["status"] != "done" },
            "pendingExpense" to mine("empExpenses", r).count { it["status"] == "pending" },
        ))
    }

    post("api/v2/emp/checkin") { r -> add("empCheckins", r, "create_time" to Db.now()) }
    get("api/v2/emp/checkin/today") { r ->
        ok(mine("empCheckins", r).filter { it["create_time"].toString().startsWith(Db.now().take(10)) })
    }

    post("api/v2/emp/expense") { r -> add("empExpenses", r, "status" to "pending", "create_time" to Db.now()) }
    get("api/v2/emp/expense") { r -> ok(mine("empExpenses", r).reversed()) }

    post("api/v2/emp/ledger") { r -> add("empLedger", r) }
    get("api/v2/emp/ledger") { r -> ok(mine("empLedger", r).reversed()) }

    post("api/v2/emp/journal") { r -> add("empJournal", r, "created_at" to Db.now()) }
    get("api/v2/emp/journal") { r -> ok(mine("empJournal", r).reversed()) }

    get("api/v2/emp/tasks") { r -> ok(mine("empTasks", r)) }
    // Redo a report task: counted, and back to pending.
    post("api/v2/emp/tasks/{id}/retry") { r ->
        val t = Db.rows("empTasks").firstOrNull { it["id"].toString() == r.params["id"] }
        if (t == null) mapOf("code" to 1, "ok" to false, "msg" to "任务不存在") else {
            t["retry_count"] = (t["retry_count"].long() ?: 0) + 1
            t["status"] = "pending"
            mapOf("code" to 0, "ok" to true, "data" to t)
        }
    }

    post("api/v2/emp/leave") { r -> add("empLeaves", r, "status" to "pending", "create_time" to Db.now()) }
    get("api/v2/emp/leave") { r -> ok(mine("empLeaves", r).reversed()) }

    get("api/v2/emp/my-customers") { r -> ok(mine("empCustomers", r)) }
}
