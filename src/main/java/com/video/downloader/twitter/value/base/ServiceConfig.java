package com.video.downloader.twitter.value.base;

/**
 * One VPN server of the service config; rate is its cumulative share out of 100.
 */
public class ServiceConfig {
    private String ip;
    private int remotePort;
    private String password;
    private String method;
    private int rate;

    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public int getRemotePort() { return remotePort; }
    public void setRemotePort(int remotePort) { this.remotePort = remotePort; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getMethod() { return method; }
    public void setMethod(String method) { this.method = method; }
    public int getRate() { return rate; }
    public void setRate(int rate) { this.rate = rate; }
}
