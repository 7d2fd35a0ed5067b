/*
 * Checks that, after close, a file written through an output stream of
 * ASWWorkingRepositoryProvider holds every byte, whether the bytes came as an array or one at a
 * time. The project is a dynamic proxy that answers only getFile. Each file proxy keeps its
 * contents in the shared files map under its path, so the assertion reads the map instead of a
 * disk.
 */
package com.prinofen.asw.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;

/**
 * The working repository of an Eclipse project, on a project that keeps its files in memory.
 */
class ASWRepositoryProviderTest {

	/**
	 * Shared by all file proxies, so a file stored through one proxy exists for a later proxy of
	 * the same path.
	 */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();

	@Test
	void savesTheBytesWrittenOneByOne() throws Exception {
		OutputStream out = new ASWWorkingRepositoryProvider(project()).output("/repository.local/scs/Nas_0.1.0.scs");
		out.write("<scs/".getBytes("UTF-8"));
		out.write('>');
		out.write('\n');
		out.close();
		assertEquals("<scs/>\n", new String(files.get("/repository.local/scs/Nas_0.1.0.scs"), "UTF-8"));
	}

	/**
	 * A project whose files exist once created and hold what was last stored.
	 */
	IProject project() {
		return (IProject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IProject.class}, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				// Any other project method fails the test with that method's name.
				if (!method.getName().equals("getFile")) throw new UnsupportedOperationException(method.getName());
				return file((String) args[0]);
			}
		});
	}

	IFile file(final String path) {
		return (IFile) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IFile.class}, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
				if (method.getName().equals("exists")) return files.containsKey(path);
				if (!method.getName().equals("create") && !method.getName().equals("setContents")) throw new UnsupportedOperationException(method.getName());
				// Both create and setContents take the InputStream as their first argument; the
				// whole stream is read and replaces what the path held before.
				files.put(path, ((InputStream) args[0]).readAllBytes());
				return null;
			}
		});
	}
}
