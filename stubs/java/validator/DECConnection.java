// Stand-in for the host program's connection registry (package validator, not in this repository):
// opens the connections named in setari.properties.
package validator;

import dec.Params;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;

public class DECConnection {
	private static String _eroareConectare;

	/**
	 * Opens the connection whose url, user and password the settings give under name, with
	 * autocommit off; null when it can't be opened, the reason kept for getEroareConectare().
	 */
	public static Connection getConnection(String name) {
		try {
			Connection connection = DriverManager.getConnection(Params.getProperty(name + ".url"),
				Params.getProperty(name + ".user"), Params.getProperty(name + ".password"));
			connection.setAutoCommit(false);
			return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
				new Class<?>[] { Connection.class }, (proxy, method, args) -> {
					Object result = invoke(connection, method, args);
					return result instanceof CallableStatement ? numericOutputs((CallableStatement) result) : result;
				});
		} catch (Exception e) {
			_eroareConectare = e.toString();
			return null;
		}
	}

	public static String getEroareConectare() {
		return _eroareConectare;
	}

	/**
	 * The production driver reads an output registered as INTEGER with getLong; PostgreSQL's
	 * refuses it, so getLong reads such an output as a number.
	 */
	private static CallableStatement numericOutputs(CallableStatement statement) {
		return (CallableStatement) Proxy.newProxyInstance(CallableStatement.class.getClassLoader(),
			new Class<?>[] { CallableStatement.class }, (proxy, method, args) -> {
				if (method.getName().equals("getLong") && args[0] instanceof Integer) {
					Number value = (Number) statement.getObject((Integer) args[0]);
					return value == null ? 0L : value.longValue();
				}
				return invoke(statement, method, args);
			});
	}

	private static Object invoke(Object target, java.lang.reflect.Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
