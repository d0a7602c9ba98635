/*
 * Lets MyBatis store a Map as JSON text in a VARCHAR column and read it back. Writes serialize the
 * map and bind the text with setString; each of the three read overloads (result set by name,
 * result set by index, callable statement) fetches the column as a string and parses it into a
 * Map.
 */
package com.wellebex.lightdb.typehandler;

import com.wellebex.lightdb.utils.JsonUtils;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.MappedJdbcTypes;
import org.apache.ibatis.type.MappedTypes;

@MappedTypes(value = {Map.class})
@MappedJdbcTypes(value = {JdbcType.VARCHAR})
public class JsonStringTypeHandler extends BaseTypeHandler<Map> {

    // BaseTypeHandler binds null parameters itself, so this method only receives non-null maps.
    @Override
    public void setNonNullParameter(PreparedStatement ps, int i, Map parameter, JdbcType jdbcType) throws SQLException {
        ps.setString(i, JsonUtils.toJson(parameter));
    }

    @Override
    public Map getNullableResult(ResultSet rs, String columnName) throws SQLException {
        return JsonUtils.json2Object(rs.getString(columnName), Map.class);
    }

    @Override
    public Map getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
        return JsonUtils.json2Object(rs.getString(columnIndex), Map.class);
    }

    @Override
    public Map getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
        return JsonUtils.json2Object(cs.getString(columnIndex), Map.class);
    }

}
