/*
 * A static entry point through which app modules publish their feature interfaces and look up each
 * other's. TXBus keeps no state of its own. init, every register method and every getter go to
 * BusManager.getInstance(), so all callers share whatever that one manager holds. Each of the nine
 * bus kinds (main, CRM, ERP, account, marketing, net school, person, WeLive, IM) has a register
 * method and a matching getter. A module registers its implementation, and other modules fetch it
 * by kind and call its methods with a TXBusContext.
 */
package com.baijiahulian.tianxiao.bus.sdk;

import android.content.Context;

import com.baijiahulian.tianxiao.bus.sdk.listener.TXBusAccountInterface;
import com.baijiahulian.tianxiao.bus.sdk.listener.TXBusCrmInterface;
import com.baijiahulian.tianxiao.bus.sdk.listener.TXBusErpInterface;
import com.baijiahulian.tianxiao.bus.sdk.listener.TXBusImInterface;
import com.baijiahulian.tianxiao.bus.sdk.listener.TXBusMainInterface;
import com.baijiahulian.tianxiao.bus.sdk.listener.TXBusMarketingInterface;
import com.baijiahulian.tianxiao.bus.sdk.listener.TXBusNetSchoolInterface;
import com.baijiahulian.tianxiao.bus.sdk.listener.TXBusPersonInterface;
import com.baijiahulian.tianxiao.bus.sdk.listener.TXBusWeLiveInterface;

import unnamed.BusManager;

/**
 * Only static forwarding methods. The nine pairs differ just in the declared parameter or return
 * type.
 */
public class TXBus {

    /**
     * Hands the Context to the shared manager. The register and get methods below reach that same
     * instance through getInstance().
     */
    public static void init(Context context) {
        BusManager.getInstance().init(context);
    }

    /**
     * Every register method passes its argument to the same register call on the manager. The
     * static parameter type is the only thing that differs between them.
     */
    public static void registerMainBus(TXBusMainInterface mainBus) {
        BusManager.getInstance().register(mainBus);
    }

    /**
     * Each getter returns whatever BusManager reports for that kind. TXBus adds no check of its
     * own on the way.
     */
    public static TXBusMainInterface getMainBus() {
        return BusManager.getInstance().getMainBus();
    }

    public static void registerCrmBus(TXBusCrmInterface crmBus) {
        BusManager.getInstance().register(crmBus);
    }

    public static TXBusCrmInterface getCrmBus() {
        return BusManager.getInstance().getCrmBus();
    }

    public static void registerErpBus(TXBusErpInterface erpBus) {
        BusManager.getInstance().register(erpBus);
    }

    public static TXBusErpInterface getErpBus() {
        return BusManager.getInstance().getErpBus();
    }

    public static void registerAccountBus(TXBusAccountInterface accountBus) {
        BusManager.getInstance().register(accountBus);
    }

    public static TXBusAccountInterface getAccountBus() {
        return BusManager.getInstance().getAccountBus();
    }

    public static void registerMarketingBus(TXBusMarketingInterface marketingBus) {
        BusManager.getInstance().register(marketingBus);
    }

    public static TXBusMarketingInterface getMarketingBus() {
        return BusManager.getInstance().getMarketingBus();
    }

    public static void registerNetSchoolBus(TXBusNetSchoolInterface netSchoolBus) {
        BusManager.getInstance().register(netSchoolBus);
    }

    public static TXBusNetSchoolInterface getNetSchoolBus() {
        return BusManager.getInstance().getNetSchoolBus();
    }

    public static void registerPersonBus(TXBusPersonInterface personBus) {
        BusManager.getInstance().register(personBus);
    }

    public static TXBusPersonInterface getPersonBus() {
        return BusManager.getInstance().getPersonBus();
    }

    public static void registerWeLiveBus(TXBusWeLiveInterface weLiveBus) {
        BusManager.getInstance().register(weLiveBus);
    }

    public static TXBusWeLiveInterface getWeLiveBus() {
        return BusManager.getInstance().getWeLiveBus();
    }

    public static void registerImBus(TXBusImInterface imBus) {
        BusManager.getInstance().register(imBus);
    }

    public static TXBusImInterface getImBus() {
        return BusManager.getInstance().getImBus();
    }
}
