package com.lantatix.fineadscreensdk.screen.loader.optimizer.data;

/** One item of the storage tab's breakdown. */
public class StorageInfoData extends com.lantatix.fineadscreensdk.data.GSONData {
}
