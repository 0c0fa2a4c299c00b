package unnamed;

/**
 * 当前为移动网络时的观察策略：移动网络的变化由系统连接广播报告
 */
public class MobileNetworkStrategy extends DefaultNetworkStrategy {
}
