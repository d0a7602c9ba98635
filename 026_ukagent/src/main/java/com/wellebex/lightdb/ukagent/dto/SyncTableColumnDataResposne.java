package com.wellebex.lightdb.ukagent.dto;

/**
 * ClassName:SyncTableColumnDataResposne
 * Package:com.wellebex.lightdb.ukagent.dto
 */
public class SyncTableColumnDataResposne extends BaseResponse {

}
