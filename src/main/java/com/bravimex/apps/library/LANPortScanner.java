package com.bravimex.apps.library;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Finds the device's own address on the local network.
 */
public class LANPortScanner
{
    /**
     * The first non-loopback IPv4 address of the device's interfaces as text, or null where
     * there is none.
     */
    public static String getLocalIpAddress()
    {
        try
        {
            // Interfaces are taken in the order they are enumerated. The first match wins, with no
            // preference among them.
            for(NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                for(InetAddress address : Collections.list(networkInterface.getInetAddresses()))
                {
                    // Only loopback and IPv6 addresses are skipped. Any other IPv4 address counts.
                    if(!address.isLoopbackAddress() && address instanceof Inet4Address)
                    {
                        return address.getHostAddress();
                    }
                }
            }
        }
        catch(SocketException e)
        {
            // After a SocketException, the method returns null.
            e.printStackTrace();
        }

        return null;
    }
}
