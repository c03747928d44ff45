package com.dorroto.sdk.amberadsdk.ad.core.extra;

/**
 * Where the app shows a placement's ads; told when the placement's layers start loading.
 */
public interface IAdSpace {
}
