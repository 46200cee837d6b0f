// Stand-in for shadowsocks' traffic counters; the stand-in service moves no traffic.
package com.github.shadowsocks.aidl

class TrafficStats(var txTotal: Long = 0, var rxTotal: Long = 0)
