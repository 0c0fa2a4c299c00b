/*
 * Records push statistics by building items from the stats manager singleton and adding them back
 * to it. Records based on an exception first parse it into a type and code, and a
 * NullPointerException in that step drops the record silently. Timed records pair markStart with
 * markEnd through a shared table of start times; only markEnd adds an item, then removes its key.
 */
package unnamed;

import com.xiaomi.push.service.XMPushService;

import java.util.Hashtable;

public class PushStats {
	/**
	 * Both ping helpers use this key with label 0, so they match each other's table entry.
	 */
	private static final int pingRttKey = com.xiaomi.push.thrift.a.PING_RTT.a();

	/**
	 * Holder class: the table is created when this nested class is first used, under the JVM's
	 * class initialization rules.
	 */
	private static class StartTimeHolder {
		static Hashtable<Integer, Long> startTimes = new Hashtable();
	}

	/**
	 * Returns null when the manager has no container or when serialize returns null.
	 */
	public static byte[] getPendingStatsBytes() {
		com.xiaomi.push.thrift.c pendingStats = StatsManager.getInstance().getStatsContainer();
		if (pendingStats != null) {
			return ThriftSerializer.serialize(pendingStats);
		}
		return null;
	}

	public static void recordCounter(int category) {
		com.xiaomi.push.thrift.b stat = StatsManager.getInstance().newStatItem();
		stat.a(com.xiaomi.push.thrift.a.CHANNEL_STATS_COUNTER.a());
		stat.c(category);
		StatsManager.getInstance().addStatItem(stat);
	}

	public static void recordError(String host, Exception exception) {
		try {
			ExceptionParser.ParseResult result = ExceptionParser.parseError(exception);
			com.xiaomi.push.thrift.b stat = StatsManager.getInstance().newStatItem();
			stat.a(result.type.a());
			stat.c(result.code);
			stat.b(host);
			StatsManager.getInstance().addStatItem(stat);
		} catch (NullPointerException e) {
		}
	}

	public static void recordFailure(String value, Exception exception) {
		try {
			ExceptionParser.ParseResult result = ExceptionParser.parseFailure(exception);
			com.xiaomi.push.thrift.b stat = StatsManager.getInstance().newStatItem();
			stat.a(result.type.a());
			stat.c(result.code);
			stat.b(value);
			StatsManager.getInstance().addStatItem(stat);
		} catch (NullPointerException e) {
		}
	}

	public static void recordGslbResult(String value, int result, Exception exception) {
		com.xiaomi.push.thrift.b stat = StatsManager.getInstance().newStatItem();
		// Only a positive result counts as success and is stored as is; zero or less takes the
		// path that parses the exception instead.
		if (result > 0) {
			stat.a(com.xiaomi.push.thrift.a.GSLB_REQUEST_SUCCESS.a());
			stat.b(value);
			stat.b(result);
			StatsManager.getInstance().addStatItem(stat);
		} else {
			try {
				ExceptionParser.ParseResult parseResult = ExceptionParser.parseGslbError(exception);
				stat.a(parseResult.type.a());
				stat.c(parseResult.code);
				stat.b(value);
				StatsManager.getInstance().addStatItem(stat);
			} catch (NullPointerException e) {
			}
		}
	}

	public static void recordPingRtt() {
		markStart(0, pingRttKey);
	}

	public static void recordStat(int label, int action, int network, String desc, int result) {
		com.xiaomi.push.thrift.b stat = StatsManager.getInstance().newStatItem();
		stat.a((byte) label);
		stat.a(action);
		stat.b(network);
		stat.b(desc);
		stat.c(result);
		StatsManager.getInstance().addStatItem(stat);
	}

	public static void endPingRtt() {
		markEnd(0, pingRttKey, null, -1);
	}

	public static synchronized void markStart(int label, int action) {
		// Label 1 with action 5 gives key (1 << 24) | 5 = 16777221; actions of 16777215 or more
		// are only logged and no start is stored.
		if (action < 16777215) {
			// label goes into the high byte, action into the low 24 bits
			StartTimeHolder.startTimes.put(Integer.valueOf((label << 24) | action), Long.valueOf(System.currentTimeMillis()));
		} else {
			PushLogger.d("stats key should less than 16777215");
		}
	}

	public static synchronized void markEnd(int label, int action, String desc, int result) {
		// Despite its name this is the end time; the elapsed value below is it minus the stored
		// start, narrowed to int.
		long startTime = System.currentTimeMillis();
		int combined = (label << 24) | action;
		// Without a stored start only a log line results, so a second markEnd for a key after the
		// first removed it records nothing.
		if (StartTimeHolder.startTimes.containsKey(Integer.valueOf(combined))) {
			com.xiaomi.push.thrift.b stat = StatsManager.getInstance().newStatItem();
			stat.a(action);
			stat.b((int) (startTime - ((Long) StartTimeHolder.startTimes.get(Integer.valueOf(combined))).longValue()));
			stat.b(desc);
			// Negative results such as the -1 from endPingRtt leave that field unset.
			if (result > -1) {
				stat.c(result);
			}
			StatsManager.getInstance().addStatItem(stat);
			StartTimeHolder.startTimes.remove(Integer.valueOf(combined));
			return;
		}
		PushLogger.d("stats key not found");
	}

	public static void startTask(XMPushService service, com.xiaomi.push.service.ap.b task) {
		new ClientStatsTask(service, task).start();
	}
}
