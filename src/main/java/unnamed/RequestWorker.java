/*
 * Runs host requests on one daemon thread started by the constructor: enqueue appends a
 * HostRequest, and run() takes requests in arrival order under this object's monitor. It performs
 * the operation its code selects (sockets, name lookups, URL streams, threads, clipboard,
 * reflection lookups, frames, cursor control, resource files, a filtered command), stores any
 * result, sets state to 1 on success or 2 on failure, and then calls notify on the request. The
 * privileged and hosted flags decide which operations are allowed and whether display and cursor
 * work goes to FullScreenDisplay and MouseCursor or to reflective calls.
 */
package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;

final class RequestWorker implements Runnable {
	/**
	 * Required for every code other than 1, 2, 4, 8, 9, 18, 19 and 22; when set, codes 8 and 9
	 * also refuse classes whose getClassLoader() is null.
	 */
	boolean privileged;
	/**
	 * Selects FullScreenDisplay and MouseCursor over the reflective calls on browserHandle and
	 * target; the constructor sets it to true.
	 */
	boolean hosted;
	private boolean stopped = false;
	/**
	 * Head of the FIFO request chain linked through HostRequest.next, guarded by this object's
	 * monitor.
	 */
	private HostRequest pendingHead;
	private FullScreenDisplay fullScreen;
	private MouseCursor mouseCursor;
	private Object browserHandle;
	private Object target;
	private static String filePrefix;
	private static String protocolPrefix;
	private static String fallbackDir;
	private static int fileVariant;
	/**
	 * Read as blockedUntil * -3120887416870503255L; codes 1, 3, 4, 21 and 22 throw IOException
	 * while Clock.now is below that value.
	 */
	private static volatile long blockedUntil = 0L;

	/**
	 * Writes all of data to file and returns true; a write failure closes the stream first, and
	 * any IOException leaves as a RuntimeException. Once the write succeeds with keepMode false,
	 * privileged becomes true.
	 */
	final boolean writeFile(File file, byte[] data, boolean keepMode) {
		try {
			try {
				FileOutputStream fos = new FileOutputStream(file);

				try {
					fos.write(data, 0, data.length);
					if(!keepMode) {
						this.privileged = true;
					}
				} catch (IOException e) {
					fos.close();
					throw e;
				}

				fos.close();
				return true;
			} catch (IOException e) {
				throw new RuntimeException();
			}
		} catch (RuntimeException e) {
			throw e;
		}
	}

	// Tries each candidate directory in turn and opens the first file that works.
	private static final Object[] locateResource(int start, String resource, String prefix, int variant) {
		try {
			String fileName;
			// A variant of 33, any other value but 34, and 34 itself each choose a different
			// suffix for the name built from prefix and resource.
			if(-34 == ~variant) {
				fileName = decodedStrings[16] + prefix + decodedStrings[23] + resource + decodedStrings[20];
			} else if(variant != 34) {
				fileName = decodedStrings[16] + prefix + decodedStrings[23] + resource + decodedStrings[25];
			} else {
				fileName = decodedStrings[16] + prefix + decodedStrings[23] + resource + decodedStrings[22];
			}

			// Candidate directories in fixed order, and start picks the first one tried; the last
			// entry is empty, so File(dir, fileName) resolves the name against the system default
			// directory.
			String[] dirs = new String[] { decodedStrings[18], decodedStrings[24], fallbackDir, decodedStrings[14], decodedStrings[19], decodedStrings[21], decodedStrings[15], "" };
			int idx = start;

			while(dirs.length > idx) {
				String dir = dirs[idx];

				try {
					// A non-empty directory that does not exist is skipped without an open
					// attempt; an empty entry is always tried.
					if(0 < dir.length() && !(new File(dir)).exists()) {
						++idx;
						continue;
					}
				} catch (Exception e) {
					throw e;
				}

				try {
					// Any failure to open moves on to the next directory; the first successful
					// result is returned, and null means every candidate failed.
					return FileAccess.open(10000L, new Object[3], 3, decodedStrings[17], new File(dir, fileName));
				} catch (Exception e) {
					++idx;
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw e;
		}
	}

	@Override
	public final void run() {
		try {
			while(true) {
				HostRequest req;
				// Waits on this object's monitor until enqueue supplies a request or stopped is
				// set; an interrupt only restarts the wait.
				synchronized (this) {
					while(true) {
						if(this.stopped) {
							return;
						}

						if(null != this.pendingHead) {
							req = this.pendingHead;
							this.pendingHead = this.pendingHead.next;
							if(null != this.pendingHead) {
								;
							}
							break;
						}

						try {
							this.wait();
						} catch (InterruptedException e) {
							;
						}
					}
				}

				try {
					// The stored op is multiplied by 1294180137 before testing; the ~ comparisons
					// below test equality, e.g. -2 == ~op holds only for op 1.
					int op = 1294180137 * req.op;
					if(-2 == ~op) {
						if(~Clock.now(94) > ~(blockedUntil * -3120887416870503255L)) {
							throw new IOException();
						}

						// Code 1 opens a socket to the host named by tag on port index.
						req.result = new Socket(InetAddress.getByName((String)req.tag), req.index);
					} else if(op != 22) {
						if(op != 2) {
							if(-5 != ~op) {
								if(8 == op) {
									Object[] methodArgs = (Object[])req.tag;
									// Code 8 looks up a declared method from {class, name,
									// parameter types} in tag; code 9 below does the same for a
									// field from {class, name}.
									if(this.privileged && null == ((Class)methodArgs[0]).getClassLoader()) {
										throw new SecurityException();
									}

									req.result = ((Class)methodArgs[0]).getDeclaredMethod((String)methodArgs[1], (Class[])methodArgs[2]);
								} else if(op == 9) {
									Object[] fieldArgs = (Object[])req.tag;
									if(this.privileged && null == ((Class)fieldArgs[0]).getClassLoader()) {
										throw new SecurityException();
									}

									req.result = ((Class)fieldArgs[0]).getDeclaredField((String)fieldArgs[1]);
								} else if(op != 18) {
									if(op != 19) {
										// Every code handled below this check fails unless
										// privileged is set.
										if(!this.privileged) {
											throw new Exception("");
										}

										if(3 == op) {
											if(blockedUntil * -3120887416870503255L > Clock.now(73)) {
												throw new IOException();
											}

											// Code 3 builds a string from the four bytes of index,
											// highest byte first (the shift counts reduce to 24,
											// 16 and 8), and returns the host name looked up for
											// it.
											req.result = InetAddress.getByName((req.index >> 102186520 & 0xff) + "" + ((0xff6905 & req.index) >> -1326000624) + "" + ((req.index & 0xff86) >> 1741493640) + "" + (req.index & 0xff)).getHostName();
										} else if(-22 != ~op) {
											if(-6 == ~op) {
												// Code 5 returns the available display modes.
												if(this.hosted) {
													req.result = this.fullScreen.getDisplayModes(-1335488755);
												} else {
													req.result = Class.forName(decodedStrings[1]).getMethod(decodedStrings[4]).invoke(this.browserHandle);
												}
											} else if(op != 6) {
												if(-8 == ~op) {
													// Code 7 calls fullScreen.leave with the frame in
													// tag when hosted, otherwise a reflective call on
													// browserHandle.
													if(!this.hosted) {
														Class.forName(decodedStrings[1]).getMethod(decodedStrings[7]).invoke(this.browserHandle);
													} else {
														this.fullScreen.leave(8, (Frame)req.tag);
													}
												} else if(-13 == ~op) {
													// Code 12 searches for the resource named by tag
													// with filePrefix, and code 13 does the same with an
													// empty prefix; result is the first element found,
													// or null.
													Object[] found = locateResource(0, (String)req.tag, filePrefix, fileVariant * 919890735);
													req.result = null != found ? found[0] : null;
												} else if(~op != -14) {
													if(this.privileged && -15 == ~op) {
														// Code 14 moves the cursor to (index, size), with
														// size multiplied back before use.
														int first = req.index;
														int second = -1836911761 * req.size;
														if(this.hosted) {
															this.mouseCursor.moveTo(first, (byte)-125, second);
														} else {
															Class.forName(decodedStrings[8]).getDeclaredMethod(decodedStrings[9], Integer.TYPE, Integer.TYPE).invoke(this.target, new Integer(first), new Integer(second));
														}
													} else if(this.privileged && -16 == ~op) {
														// Code 15 shows or hides the cursor over the
														// component in tag; any nonzero index counts as
														// true.
														boolean flag = -1 != ~req.index;
														Component component = (Component)req.tag;
														if(!this.hosted) {
															Class.forName(decodedStrings[8]).getDeclaredMethod(decodedStrings[13], Component.class, Boolean.TYPE).invoke(this.target, component, new Boolean(flag));
														} else {
															this.mouseCursor.setVisible(component, flag, true);
														}
													} else if(!this.hosted && 17 == op) {
														// Code 17, only when not hosted, passes the
														// component, int array and Point from tag with index
														// and size to a reflective call on target.
														Object[] callArgs = (Object[])req.tag;
														Class.forName(decodedStrings[8]).getDeclaredMethod(decodedStrings[11], Component.class, int[].class, Integer.TYPE, Integer.TYPE, Point.class).invoke(this.target, callArgs[0], callArgs[1], new Integer(req.index), new Integer(-1836911761 * req.size), callArgs[2]);
													} else {
														if(~op != -17) {
															throw new Exception("");
														}

														try {
															// Code 16 runs the command only if protocolPrefix
															// and the command each start with an expected text;
															// a rejection stores the exception in result and
															// fails the request.
															if(!protocolPrefix.startsWith(decodedStrings[5])) {
																throw new Exception();
															}

															String command = (String)req.tag;
															if(!command.startsWith(decodedStrings[3]) && !command.startsWith(decodedStrings[2])) {
																throw new Exception();
															}

															// Only characters from the allowed set may reach the command line.
															String allowed = decodedStrings[10];

															for(int pos = 0; ~pos > ~command.length(); ++pos) {
																if(-1 == allowed.indexOf(command.charAt(pos))) {
																	throw new Exception();
																}
															}

															Runtime.getRuntime().exec(decodedStrings[0] + command + "");
															req.result = null;
														} catch (Exception e) {
															req.result = e;
															throw e;
														}
													}
												} else {
													Object[] found = locateResource(0, (String)req.tag, "", fileVariant * 919890735);
													req.result = null != found ? found[0] : null;
												}
											} else {
												// Code 6 opens a non-resizable Frame sized from
												// index and size, each packing two 16-bit values in
												// its high and low halves; the two paths pass those
												// halves in different orders.
												Frame frame = new Frame(decodedStrings[6]);
												req.result = frame;
												frame.setResizable(false);
												if(!this.hosted) {
													Class.forName(decodedStrings[1]).getMethod(decodedStrings[12], Frame.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE).invoke(this.browserHandle, frame, new Integer(req.index >>> -1086377360), new Integer(req.index & '\uffff'), new Integer(req.size * -1836911761 >> 570832176), new Integer(req.size * -1836911761 & '\uffff'));
												} else {
													this.fullScreen.enter(req.index & '\uffff', 0, -1836911761 * req.size & '\uffff', req.index >>> 1546613392, req.size * -1836911761 >> 970522896, frame);
												}
											}
										} else {
											if(~(blockedUntil * -3120887416870503255L) < ~Clock.now(-116)) {
												throw new IOException();
											}

											// Code 21 resolves the host name in tag to its raw
											// address bytes.
											req.result = InetAddress.getByName((String)req.tag).getAddress();
										}
									} else {
										// Code 19 replaces the system clipboard contents with tag
										// and leaves result unset.
										Transferable contents = (Transferable)req.tag;
										Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, null);
									}
								} else {
									// Code 18 reads the system clipboard contents.
									req.result = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
								}
							} else {
								if(~(blockedUntil * -3120887416870503255L) < ~Clock.now(-93)) {
									throw new IOException();
								}

								// Code 4 opens tag as a URL and wraps its stream for reading.
								req.result = new DataInputStream(((URL)req.tag).openStream());
							}
						} else {
							// Code 2 starts tag as a daemon thread and sets its priority to index
							// after it has started.
							Thread thread = new Thread((Runnable)req.tag);
							thread.setDaemon(true);
							thread.start();
							thread.setPriority(req.index);
							req.result = thread;
						}
					} else {
						// Code 22 passes tag and index to client.connect; a LookupException leaves
						// its message in result and still marks the request failed.
						if(~Clock.now(42) > ~(-3120887416870503255L * blockedUntil)) {
							throw new IOException();
						}

						try {
							String name = (String)req.tag;
							int value = req.index;
							Object[] args = ArgumentBuffers.prepare(new Object[3], (byte)-127);
							((int[])args[1])[0] = -465369707 * value;
							args[0] = name;
							req.result = client.connect((byte)103, args);
						} catch (LookupException e) {
							req.result = e.getMessage();
							throw e;
						}
					}

					req.state = 1;
				} catch (ThreadDeath death) {
					throw death;
				} catch (Throwable t) {
					req.state = 2;
				}

				// The waiter is woken under the request's own monitor, so it must wait on that
				// object.
				synchronized (req) {
					req.notify();
					continue;
				}
			}
		} catch (RuntimeException e) {
			throw e;
		}
	}

	// Starts the worker thread. variant picks the file suffix, base is the file prefix, privileged grants the host calls.
	RequestWorker(int variant, String base, boolean privileged) {
		try {
			// fileVariant is stored multiplied by 984529871, and codes 12 and 13 multiply it by
			// 919890735 before use.
			fileVariant = 984529871 * variant;
			filePrefix = base;
			this.privileged = privileged;
			this.hosted = true;
			this.fullScreen = new FullScreenDisplay();
			this.mouseCursor = new MouseCursor();
			Thread thread = new Thread(this);
			// The worker is a daemon thread, so it does not keep the JVM running on its own.
			thread.setDaemon(true);
			thread.start();
		} catch (RuntimeException e) {
			throw e;
		}
	}

	// Queues a request for the worker; the caller waits on it with HostRequest.await.
	final synchronized HostRequest enqueue(int op, Object tag, int index, int size) {
		HostRequest req = new HostRequest();
		// op and size are stored multiplied by constants; run multiplies them again before use.
		req.op = -1411814119 * op;
		req.tag = tag;
		req.index = index;
		req.size = 1858063247 * size;
		if(null == this.pendingHead) {
			this.pendingHead = req;
		} else {
			// Walks to the tail so that requests run in the order they were queued.
			HostRequest last = this.pendingHead;
			while(null != last.next) {
				last = last.next;
			}
			last.next = req;
		}
		// Wakes the worker if it is waiting in run().
		this.notify();
		return req;
	}

	/**
	 * A one-character input has its character XORed with 33 before charsToString applies its
	 * cycle.
	 */
	private static char[] stringToChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 33;
		}
		return chars;
	}

	/**
	 * XORs each character with a key that repeats every five positions and returns the interned
	 * result.
	 */
	private static String charsToString(char[] data) {
		int length = data.length;
		for (int i = 0; i < length; ++i) {
			int key;
			switch (i % 5) {
				case 0: key = 127; break;
				case 1: key = 68; break;
				case 2: key = 31; break;
				case 3: key = 115; break;
				default: key = 33; break;
			}
			data[i] = (char) (data[i] ^ key);
		}
		return new String(data).intern();
	}

	/**
	 * Lookup texts used by the operations above, built at class load through the two helpers.
	 */
	private static final String[] decodedStrings = new String[] {
		charsToString(stringToChars("")),
		charsToString(stringToChars("")),
		charsToString(stringToChars("")),
		charsToString(stringToChars("")),
		charsToString(stringToChars("")),
		charsToString(stringToChars("")),
		charsToString(stringToChars("")),
		charsToString(stringToChars("")),
		charsToString(stringToChars("")),
		charsToString(stringToChars("")),
		charsToString(stringToChars("")),
		charsToString(stringToChars("")),
		charsToString(stringToChars("")),
		charsToString(stringToChars("")),
		charsToString(stringToChars("")),
		charsToString(stringToChars("")),
		charsToString(stringToChars("")),
		charsToString(stringToChars("")),
		charsToString(stringToChars("")),
		charsToString(stringToChars("")),
		charsToString(stringToChars("")),
		charsToString(stringToChars("")),
		charsToString(stringToChars("")),
		charsToString(stringToChars("")),
		charsToString(stringToChars("")),
		charsToString(stringToChars("")),
	};
}
