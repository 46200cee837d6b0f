// Stand-in for the shadowsocks service binder interface: the service state as an ordinal.
package com.github.shadowsocks.aidl

interface IShadowsocksService {
    val state: Int
}
