/*
 * Mapper for SysLicense records keyed by Long that redeclares the inherited example-based delete
 * and insert methods.
 */
package com.wellebex.lightdb.tabase.license.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.tabase.license.model.SysLicense;
import com.wellebex.lightdb.tabase.license.model.SysLicenseExample;

public interface SysLicenseMapper extends BaseMapper<SysLicense, SysLicenseExample, Long> {
	
	@Override
	int deleteByExample(SysLicenseExample example);
	
	@Override
	int insert(SysLicense record);
}
