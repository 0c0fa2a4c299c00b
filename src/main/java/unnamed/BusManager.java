package unnamed;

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

/**
 * Holds one registered implementation per bus interface; a later register of the same interface
 * replaces the earlier one. Lookups of the interfaces that have a proxy (main, ERP, IM, marketing,
 * net school, person) return a proxy, which logs and drops calls while nothing is registered, so
 * they never return null. The others (CRM, account, welive) return what was registered, or null.
 */
public class BusManager {

    private static final BusManager instance = new BusManager();

    private Context context;

    private volatile TXBusMainInterface mainBus;
    private volatile TXBusCrmInterface crmBus;
    private volatile TXBusErpInterface erpBus;
    private volatile TXBusAccountInterface accountBus;
    private volatile TXBusMarketingInterface marketingBus;
    private volatile TXBusNetSchoolInterface netSchoolBus;
    private volatile TXBusPersonInterface personBus;
    private volatile TXBusWeLiveInterface weLiveBus;
    private volatile TXBusImInterface imBus;

    private BusManager() {
    }

    public static BusManager getInstance() {
        return instance;
    }

    /**
     * Keeps the application context, so the manager holds no Activity.
     */
    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public void register(TXBusMainInterface mainBus) {
        this.mainBus = mainBus;
    }

    public void register(TXBusCrmInterface crmBus) {
        this.crmBus = crmBus;
    }

    public void register(TXBusErpInterface erpBus) {
        this.erpBus = erpBus;
    }

    public void register(TXBusAccountInterface accountBus) {
        this.accountBus = accountBus;
    }

    public void register(TXBusMarketingInterface marketingBus) {
        this.marketingBus = marketingBus;
    }

    public void register(TXBusNetSchoolInterface netSchoolBus) {
        this.netSchoolBus = netSchoolBus;
    }

    public void register(TXBusPersonInterface personBus) {
        this.personBus = personBus;
    }

    public void register(TXBusWeLiveInterface weLiveBus) {
        this.weLiveBus = weLiveBus;
    }

    public void register(TXBusImInterface imBus) {
        this.imBus = imBus;
    }

    public TXBusMainInterface getMainBus() {
        return new MainBusProxy(mainBus);
    }

    public TXBusCrmInterface getCrmBus() {
        return crmBus;
    }

    public TXBusErpInterface getErpBus() {
        return new TXBusErpProxy(erpBus);
    }

    public TXBusAccountInterface getAccountBus() {
        return accountBus;
    }

    public TXBusMarketingInterface getMarketingBus() {
        return new MarketingBusProxy(marketingBus);
    }

    public TXBusNetSchoolInterface getNetSchoolBus() {
        return new NetSchoolBusProxy(netSchoolBus);
    }

    public TXBusPersonInterface getPersonBus() {
        return new PersonBusProxy(personBus);
    }

    public TXBusWeLiveInterface getWeLiveBus() {
        return weLiveBus;
    }

    public TXBusImInterface getImBus() {
        // The IM proxy carries the name CrmBusProxy.
        return new CrmBusProxy(imBus);
    }
}
