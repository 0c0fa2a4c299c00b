/**
 * Stand-in for a push channel's SDK (not served): one of its bundled thrift data items, under the
 * SDK's own obfuscated name. Only passed along as a type; no member is used.
 */
package com.xiaomi.xmpush.thrift;

public class f {
}
