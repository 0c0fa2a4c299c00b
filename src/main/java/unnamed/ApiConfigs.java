package unnamed;

import com.baijiahulian.tianxiao.api.TXApiConfigInterface;
import com.baijiahulian.tianxiao.config.TXApiConfigV2;

/**
 * The API configs the app hands to TXApiManager. The default one reads the V2 answers
 * ({"code", "message", "data"}) that the network V2 requests get.
 */
public final class ApiConfigs {
    private ApiConfigs() {
    }

    public static TXApiConfigInterface getDefault() {
        return TXApiConfigV2.getInstance();
    }
}
