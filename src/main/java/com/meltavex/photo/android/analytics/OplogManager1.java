package com.meltavex.photo.android.analytics;

/**
 * 运营数据收集模块<br>
 * 
 * 调用前端提供的接口，完成数据收集的本地化存储<br>
 * 
 * 异步进行<br>
 * 
 * 进行本地存储的定时上传，每五分钟执行一次<br>
 * 
 * 提供不定时的数据更新机制，当一定数量时，会立即上传服务器
 */
class OplogManager1 {

}
