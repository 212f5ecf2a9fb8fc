/*
 * Invocation handler that answers every proxied call with null and ignores the arguments.
 */
package com.android.libs.base;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class MockInvocationHandler implements InvocationHandler
{

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
	{
		return null;
	}
}
