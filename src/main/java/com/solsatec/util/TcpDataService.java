/*
 * Manages one TCP client connection. connect opens the socket with a 2-second connect timeout and
 * wraps its streams in buffered streams, which the synchronized send and receive methods share.
 * Background readers built on the current socket put their bytes into the public fields
 * byterecvmessage, byterecvbmp and recvmessage, and report their state through readfileflag and
 * readbmpflag. MiddleThread relays framed messages from this socket to a second socket. Callers
 * must connect before starting any reader thread, and stop sets allstopflag and closes the streams
 * and the socket.
 */
package com.solsatec.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.channels.Selector;
import java.nio.charset.Charset;

public class TcpDataService {
	SocketAddress remoteAddr;
	private boolean switchFlag = true;
	private SharedPreferences systemPreference;

	private BroadcastReceiver receiver;
	private Charset charset = Charset.forName("UTF-8");
	private Charset charset2 = Charset.forName("ASCII");
	private Selector selector = null;
	/**
	 * Text that FileThread decodes when content_flag is 1; each chunk is appended, and connect
	 * does not clear it.
	 */
	public String recvmessage = "";

	/**
	 * Raw bytes for content_flag 1; FileThread stops copying once 1024 bytes are stored and drops
	 * the rest.
	 */
	public byte[] byterecvmessage = new byte[1024];
	/**
	 * Raw bytes for content_flag 2, filled by FileThread or BmpThread up to 40960 bytes.
	 */
	public byte[] byterecvbmp = new byte[1024 * 40];

	public String recvfilename;

	/**
	 * Set to 1 by stop and back to 0 by connect; the reader threads check it only before each
	 * read, not while a read is blocked.
	 */
	private int allstopflag = 0;// 总停止
	/**
	 * Replaced on every connect; the thread starters pass this reference when they are called, so
	 * they must run after connect.
	 */
	private Socket socketin = null;
	private BufferedInputStream isall = null;
	private BufferedOutputStream osall = null;

	public TcpDataService(Context ctx) {

	}

	//连接服务器
	public synchronized int connect(String hostip, int port) {
		// 1 means connected; the failure path returns 0 instead.
		int retflag = 1;
		try {
			Log.e("ERROR", "Socket connecting, IP:"+hostip+", port:"+port);

			// Clears status left by an earlier transfer, so a new reader does not inherit a
			// finished or failed state.
			readfileflag = 0;
			readbmpflag = 0;
			allstopflag = 0;
			socketin = new java.net.Socket();
			
			remoteAddr = new InetSocketAddress(hostip, port);

			// Fails with an IOException after 2000 ms or on refusal, and control then falls
			// through to the cleanup below.
			socketin.connect(remoteAddr, 2000);
			isall = new BufferedInputStream(socketin.getInputStream());
			osall = new BufferedOutputStream(socketin.getOutputStream());

			return retflag;
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("ERROR", "Socket connect failure.");
		}

		// Failure cleanup: closes whatever streams are set and the socket; any exception here is
		// printed and ignored, and 0 is returned.
		try {
			if (isall != null) {
				System.out.println("is is not null");
				socketin.shutdownInput();
				isall.close();
			}
			if (osall != null) {
				System.out.println("os is not null");
				socketin.shutdownOutput();
				osall.close();
			}
			if (socketin != null) {
				System.out.println("s is not null");
				socketin.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}
	
	//发送数据
	public synchronized int sent(byte[] senddata, int length) {
		// Returns 0 after the write and flush, and -1 when there is no output stream or the write
		// throws (for example, when length exceeds the array).
		int retflag = -1;
		try {
			if (osall != null) {
				// flush pushes the bytes out of the buffer at once rather than waiting for it to
				// fill.
				osall.write(senddata, 0, length);
				osall.flush();

				writeFile("sent socket pass 1");
				Log.e("Test", "Pass tcp send Here 31.");
				retflag = 0;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			writeFile("sent socket pass 2");
		}

		return retflag;
	}
	//等待接收数据
	public synchronized byte[] receive(int recm_maxlength) {
		// Makes up to three reads with a 2 s timeout each and returns an array of length
		// recm_maxlength. For example, with max 100 and a first read of 40 bytes starting with
		// 0x02, the loop stops, and bytes 40 to 99 stay zero. On any exception, byte 0 is set to
		// -1.
		int recvlen = 0;
		int templen = 0;
		byte[] recvmessage = new byte[recm_maxlength];
		byte[] retmessage = new byte[recm_maxlength];
		try {
			for (int n = 0; n < 3; n++) {
				writeFile("receive socket pass 1");
				if (isall != null) {
					writeFile("receive socket pass 2");
					socketin.setSoTimeout(2000);
					writeFile("receive socket pass 3");
					// Each read fills the scratch array from index 0 with at most the remaining
					// room, and the bytes are then copied after what is already stored.
					recvlen = isall.read(recvmessage, 0, recm_maxlength - templen);
					for (int i = 0; i < recvlen; i++)
						retmessage[templen + i] = recvmessage[i];
					templen = templen + recvlen;
					// Reading goes on while room remains and byte 0 is not 0x02, so a frame
					// starting with 0x02 ends the loop after a single read, even if that read was
					// partial.
					if (templen < recm_maxlength && retmessage[0] != 0x02) {
						writeFile("receive socket pass 4");
					} else {
						break;
					}
				}
				writeFile("receive socket pass 5");
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			writeFile("receive socket error:" + e.getStackTrace().toString());
			retmessage[0] = -1;

		} catch (NegativeArraySizeException e) {
			e.printStackTrace();
			writeFile("receive socket error:" + e.getStackTrace().toString());
			retmessage[0] = -1;
		} catch (IOException e) {
			e.printStackTrace();
			writeFile("receive socket error:" + e.getStackTrace().toString());
			retmessage[0] = -1;
		} catch (Exception ex) {
			ex.printStackTrace();
			writeFile("receive socket error:" + ex.getStackTrace().toString());
			retmessage[0] = -1;
		}

		return retmessage;
	}
	//接收数据
	//返回实际收到数据长度
	public synchronized int receivebyte(byte[] recvmessage) {
		// Makes one read with a 2 s timeout and returns its count, or 0 when not connected, or -1
		// on any exception; read itself returns -1 at end of stream.
		try {
			if (isall != null) {
				socketin.setSoTimeout(2000);
				return isall.read(recvmessage);
			}
			return 0;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();

		} catch (NegativeArraySizeException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}
	//接收数据
	//返回实际收到数据长度
	public synchronized int receivebackint(byte[] recvmessage,int maxlenth) {
		// Like receive, but it fills the caller's array, which must hold maxlenth bytes, and waits
		// 8 s per read. It returns -1 for a maxlenth outside 1..3000 or on an exception. Otherwise
		// it returns the bytes gathered: reads of 4 and then 6 with maxlenth 10 reach 10 and
		// return 10.
		int ret=-1;
		
		int recvlen = 0;
		int templen = 0;
		if (maxlenth<=0||maxlenth>3000){
			return ret;
		}
		byte[] textmessage = new byte[maxlenth];
		try {
			for (int n = 0; n < 3; n++) {
				writeFile("receive socket pass receivebackint 1 lenth="+maxlenth);
				if (isall != null) {
					writeFile("receive socket pass  receivebackint 2");
					socketin.setSoTimeout(8000);
					writeFile("receive socket pass receivebackint 3");
					recvlen = isall.read(textmessage, 0, maxlenth - templen);
					writeFile("receive socket pass receivebackint 3 revlen="+recvlen);
					writeFile("receive socket pass receivebackint 3 templen="+templen);
					for (int i = 0; i < recvlen; i++)
						recvmessage[templen + i] = textmessage[i];
					writeFile("receive socket pass receivebackint 4.0");
					templen = templen + recvlen;
					writeFile("receive socket pass receivebackint 4.1");
					if (templen < maxlenth && recvmessage[0] != 0x02) {
						writeFile("receive socket pass receivebackint 4.2");
					} else {
						ret=templen;
						break;
					}
				}
				writeFile("receive socket pass receivebackint 5");
			}
			ret=templen;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			writeFile("receive socket receivebackint error:" + e.getStackTrace().toString());
			textmessage[0] = -1;

		} catch (NegativeArraySizeException e) {
			e.printStackTrace();
			writeFile("receive socket receivebackint error:" + e.getStackTrace().toString());
			textmessage[0] = -1;
		} catch (IOException e) {
			e.printStackTrace();
			writeFile("receive socket receivebackint error:" + e.getStackTrace().toString());
			textmessage[0] = -1;
		} catch (Exception ex) {
			ex.printStackTrace();
			writeFile("receive socket error:" + ex.getStackTrace().toString());
			textmessage[0] = -1;
		}

		return ret;
	}
	
	

	public synchronized void revthread() {
		// ClientThread's run is empty, so this thread only opens the extra streams.
		ClientThread mThread = new ClientThread(socketin, 1);
		new Thread(mThread).start();// 信息接收线程
	}

	public synchronized void revfilethread(int content_flag) {
		// The FileThread constructor starts its own thread running runthread, which does the
		// reading.
		FileThread mThread = new FileThread(socketin, content_flag);
		new Thread(mThread).start();// 文件接收线程
	}

	public synchronized void revbmpthread(int content_flag) {
		BmpThread mThread = new BmpThread(socketin, content_flag);
		new Thread(mThread).start();// 文件接收线程
	}

	/**
	 * Shared stop flag for MiddleThread, read only between reads; stopMiddleThread also closes the
	 * socket so that a blocked read ends.
	 */
	private int MiddleThreadflag = 1;

	public synchronized void middlethread(Socket socketother) {
		// Reset so that a flag left at 0 by an earlier stopMiddleThread does not end the new relay
		// at once.
		MiddleThreadflag = 1;
		MiddleThread mThread = new MiddleThread(socketin, socketother, 1);
		new Thread(mThread).start();
	}

	// 停止信息接收并且释放网络资源
	public synchronized void stop() {
		// Closing the socket makes a blocked reader's read throw, and the flag then stops readers
		// that are between reads.
		close_socket(socketin, isall, osall);
		allstopflag = 1;
	}

	public synchronized void stopMiddleThread() {
		MiddleThreadflag = 0;
		close_socket(socketin, isall, osall);
	}

	/**
	 * Closes input, then output, then the socket, skipping nulls. The exception handler covers the
	 * whole block, so when one close throws, the closes after it are skipped. Callers may repeat
	 * it on objects that are already closed.
	 */
	private void close_socket(Socket tmpsocket, BufferedInputStream tmpinput,
			BufferedOutputStream tmpoutput) {
		try {
			if (tmpinput != null) {
				System.out.println("is isnot null");
				tmpinput.close();
			}
			if (tmpoutput != null) {
				System.out.println("os isnot null");
				tmpoutput.close();
			}
			if (tmpsocket != null) {
				System.out.println("s isnot null");
				tmpsocket.close();
			}

			System.out.println("获得数据线程：释放结束");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Relays frames from this socket to socketother, deciding by the first byte. 0x01 or 0x02
	 * starts a 65-byte frame, which is forwarded before both sockets close. 0x00 followed by 0x03
	 * or 0x04 is forwarded as 2 bytes. 0x00 followed by 0x01 or 0x02 is completed to 19 bytes and
	 * forwarded, and the loop goes on. Any other first byte is skipped.
	 */
	private class MiddleThread extends Thread {// 信息接收进处理
		private Socket socket = null;
		private BufferedInputStream is = null;
		private BufferedOutputStream os = null;

		private Socket socketother = null;
		private BufferedInputStream isother = null;
		private BufferedOutputStream osother = null;

		private int sendmessageflag = 0;
		private int syn_flag = 0;
		private int flag = 1;

		public MiddleThread(Socket socket, Socket socketother,
				int content_flag) {
			this.flag = content_flag;
			this.socket = socket;
			this.socketother = socketother;
			try {
				this.is = new BufferedInputStream(socket.getInputStream());
				this.os = new BufferedOutputStream(socket.getOutputStream());

				this.isother = new BufferedInputStream(
						socketother.getInputStream());
				this.osother = new BufferedOutputStream(
						socketother.getOutputStream());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public void stopit() {
			this.flag = 0;
		}

		public void run() {
			int temp0 = 0;
			int temp1 = 0;
			int datalen = 65;
			byte[] textmessage = new byte[datalen];
			while (MiddleThreadflag == 1) {
				try {
					// 5 s without a byte throws InterruptedIOException, which closes this socket;
					// both are then closed after the loop.
					socket.setSoTimeout(5 * 1000);
					temp0 = is.read(textmessage, 0, 1);
					if (temp0 < 0) {
						close_socket(socket, is, os);
						close_socket(socketother, isother, osother);
						break;
					}

					if (textmessage[0] == 0x01 || textmessage[0] == 0x02) {
						temp1 = 0;
						// Collects the 64 bytes after the lead byte, so reads of 30 and 34 bring
						// temp1 to 64. temp1 is set to -1 to mark an early end of stream.
						while (temp1 < (datalen - 1)) {
							temp0 = is.read(textmessage, temp1 + 1, datalen
									- temp1 - 1);
							if (temp0 < 0) {
								temp1 = -1;
								break;
							}
							temp1 = temp1 + temp0;
						}
						if (temp1 == -1) {
							close_socket(socket, is, os);
							close_socket(socketother, isother, osother);
							break;
						} else {
							osother.write(textmessage, 0, datalen);
							osother.flush();
							try {
								// Waits 50 ms after the flush before both sockets are closed.
								Thread.sleep(50);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							close_socket(socket, is, os);
							close_socket(socketother, isother, osother);
							break;
						}
					} else if (textmessage[0] == 0x00) {
						temp0 = is.read(textmessage, 1, 1);
						if (temp0 < 0) {
							close_socket(socket, is, os);
							close_socket(socketother, isother, osother);
							break;
						}

						if (textmessage[1] == 0x03 || textmessage[1] == 0x04) {
							osother.write(textmessage, 0, 2);
							osother.flush();
						} else if (textmessage[1] == 0x01
								|| textmessage[1] == 0x02) {
							temp1 = 0;
							// Fills indexes 2 to 18, so partial reads of 10 and 7 complete the
							// 19-byte frame.
							while (temp1 < 17) {
								temp0 = is.read(textmessage, temp1 + 2,
										17 - temp1);
								if (temp0 < 0) {
									temp1 = -1;
									break;
								}
								temp1 = temp1 + temp0;
							}
							if (temp1 == -1) {
								close_socket(socket, is, os);
								close_socket(socketother, isother, osother);
								break;
							} else {
								osother.write(textmessage, 0, 19);
								osother.flush();
							}

						}
					}

				} catch (InterruptedIOException e) {
					Log.e("ERROR",
							"test here OD TcpSocketAnalyze receive run 5 1");
					e.printStackTrace();
					close_socket(socket, is, os);
					break;
				} catch (SocketException e) {
					e.printStackTrace();
					close_socket(socket, is, os);
					break;
				} catch (IOException e) {
					e.printStackTrace();
					close_socket(socket, is, os);
					break;
				}
			}
			close_socket(socket, is, os);
			close_socket(socketother, isother, osother);
		}
	}

	/**
	 * Opens buffered streams on the socket, but its run does nothing.
	 */
	private class ClientThread extends Thread {// 信息接收进处理
		private Socket socket = null;
		private BufferedInputStream is = null;
		private BufferedOutputStream os = null;

		private int sendmessageflag = 0;
		private int syn_flag = 0;
		private int flag = 1;

		public ClientThread(Socket socket, int content_flag) {
			this.flag = content_flag;
			this.socket = socket;
			try {
				this.is = new BufferedInputStream(socket.getInputStream());
				this.os = new BufferedOutputStream(socket.getOutputStream());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public void stopit() {
			this.flag = 0;
		}

		public void run() {

		}
	}
	
	/**
	 * 0 after connect; 1 after any read or on timeout; 2 on end of stream or a socket error. A
	 * flag already at 2 is never lowered back to 1.
	 */
	public int readfileflag = 0;
	public int readbmpflag = 0;

	public class FileThread extends Thread {// 信息接收进处理
		private Socket socket = null;
		private BufferedInputStream is = null;
		private BufferedOutputStream os = null;

		private int sendmessageflag = 0;
		private int content_flag = 0;
		private int flag = 1;

		public FileThread(Socket socket, int content_flag) {
			writeFile("FileThread 1");
			this.content_flag = content_flag;
			this.socket = socket;
			try {
				this.is = new BufferedInputStream(socket.getInputStream());
				this.os = new BufferedOutputStream(socket.getOutputStream());
				new Thread() {
					public void run() {
						runthread();
					}
				}.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public void stopit() {
			this.flag = 0;
		}

		public void runthread() {
			// recvnum counts the bytes stored in the shared arrays. It is local to this thread, so
			// a new FileThread writes from index 0 again.
			int temp0 = 0;
			int recvnum = 0;
			byte[] textmessage = new byte[1024];
			writeFile("FileThread 2.0");
			// Each pass reads up to 1024 bytes with a 10 s timeout and stops on allstopflag, end
			// of stream, or an exception.
			while (flag == 1) {
				writeFile("FileThread 2.1");
				if (allstopflag == 1) {
					writeFile("FileThread 2.2");
					break;
				}

				try {
					socket.setSoTimeout(10 * 1000);
					writeFile("FileThread 2");
					temp0 = is.read(textmessage);
					Log.e("Test", "Pass Here temp0=" + temp0);
					writeFile("FileThread Pass Here temp0=" + temp0);
					if (temp0 < 0) {
						close_socket(socket, is, os);
						Log.e("Test", "Pass Here 20");

						Log.e("Test", "Pass Here 21");
						
						writeFile("FileThread 3");
						readfileflag = 2;
						break;
					} else {
						writeFile("FileThread Pass Here content_flag="+this.content_flag);
						if (this.content_flag == 1) {
							// Keeps the total within the array: with recvnum 1000 and 100 bytes
							// read, only 24 are copied; once the array is full, copylen is 0 and
							// nothing is copied.
							int copylen = Math.min(temp0,
									byterecvmessage.length - recvnum);
							if (copylen > 0) {
								System.arraycopy(textmessage, 0, byterecvmessage,
										recvnum, copylen);
								recvnum = recvnum + copylen;
							}

							// The chunk is decoded as UTF-16 little-endian without a byte-order
							// mark, which is what the Java charset name UnicodeLittleUnmarked
							// means.
							String recvstr = new String(textmessage, 0, temp0,
									"UnicodeLittleUnmarked");
							Log.e("Test", "Pass Here recvstr=" + recvstr);
							Log.e("Test",
									"当前JVM的默认字符集：="
											+ Charset.defaultCharset());
							recvmessage = recvmessage + recvstr;
							writeFile("FileThread 4 recvmessage="+recvmessage);
						}
						if (this.content_flag == 2) {
							int copylen = Math.min(temp0,
									byterecvbmp.length - recvnum);
							if (copylen > 0) {
								System.arraycopy(textmessage, 0, byterecvbmp,
										recvnum, copylen);
								recvnum = recvnum + copylen;
							}
						}

					}
				} catch (InterruptedIOException e) {
					// A 10 s silence ends the thread with status 1, not 2, so the caller can tell
					// a timeout from a closed stream.
					readfileflag = 1;
					writeFile("FileThread 5");
					Log.e("ERROR",
							"test here OD TcpSocketAnalyze receive run 5 1 nnnnnn");
					e.printStackTrace();
					close_socket(socket, is, os);
					break;
				} catch (SocketException e) {
					e.printStackTrace();
					close_socket(socket, is, os);
					readfileflag = 2;
					writeFile("FileThread 6");
					break;
				} catch (IOException e) {
					e.printStackTrace();
					close_socket(socket, is, os);
					readfileflag = 2;
					writeFile("FileThread 7");
					break;
				} finally {
					// Runs after every pass, so after the first read the status turns from 0 to 1
					// even while data is still arriving.
					if (readfileflag != 2)
						readfileflag = 1;
					writeFile("FileThread 8");
				}

			}
		}
	}

	/**
	 * Like FileThread with content_flag 2, except that every ending (stop, end of stream, timeout
	 * or error) sets readbmpflag to 1.
	 */
	private class BmpThread extends Thread {// 信息接收进处理
		private Socket socket = null;
		private BufferedInputStream is = null;
		private BufferedOutputStream os = null;

		private int sendmessageflag = 0;
		private int content_flag = 0;
		private int flag = 1;

		public BmpThread(Socket socket, int content_flag) {
			this.content_flag = content_flag;
			this.socket = socket;
			try {
				this.is = new BufferedInputStream(socket.getInputStream());
				this.os = new BufferedOutputStream(socket.getOutputStream());
				try {
					this.is = new BufferedInputStream(socket.getInputStream());
					this.os = new BufferedOutputStream(socket.getOutputStream());
					new Thread() {
						public void run() {
							runthread();
						}
					}.start();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public void stopit() {
			this.flag = 0;
		}

		public void runthread() {
			int temp0 = 0;
			int recvnum = 0;
			byte[] textmessage = new byte[1024];
			while (flag == 1) {
				if (allstopflag == 1) {
					writeFile("BmpThread 1");
					readbmpflag = 1;
					break;
				}

				try {
					socket.setSoTimeout(10 * 1000);
					writeFile("BmpThread 2");
					temp0 = is.read(textmessage);
					Log.e("Test", "Pass Here temp0=" + temp0);
					if (temp0 < 0) {
						writeFile("BmpThread 3");
						close_socket(socket, is, os);
						Log.e("Test", "Pass Here 21");
						readbmpflag = 1;
						// return rather than break, since there is nothing after the loop to run.
						return;
					} else {
						if (this.content_flag == 2) {
							int copylen = Math.min(temp0,
									byterecvbmp.length - recvnum);
							if (copylen > 0) {
								System.arraycopy(textmessage, 0, byterecvbmp,
										recvnum, copylen);
								recvnum = recvnum + copylen;
							}
							writeFile("BmpThread 8 recvnum=" + recvnum);
						}
					}
				} catch (InterruptedIOException e) {
					Log.e("ERROR",
							"test here OD TcpSocketAnalyze receive run 5 1 nnnnnn");
					e.printStackTrace();
					close_socket(socket, is, os);
					readbmpflag = 1;
					writeFile("BmpThread 5");
					return;
				} catch (SocketException e) {
					e.printStackTrace();
					close_socket(socket, is, os);
					readbmpflag = 1;
					writeFile("BmpThread 6");
					return;
				} catch (IOException e) {
					e.printStackTrace();
					close_socket(socket, is, os);
					readbmpflag = 1;
					writeFile("BmpThread 7");
					return;
				}
			}
		}
	}

	public static String fromEncodedUnicode(char[] in, int off, int len) {
		char aChar;
		char[] out = new char[len]; // 只短不长
		int outLen = 0;
		int end = off + len;

		while (off < end) {
			aChar = in[off++];
			if (aChar == '\\') {
				aChar = in[off++];
				if (aChar == 'u') {
					// Read the xxxx
					int value = 0;
					for (int i = 0; i < 4; i++) {
						aChar = in[off++];
						switch (aChar) {
						case '0':
						case '1':
						case '2':
						case '3':
						case '4':
						case '5':
						case '6':
						case '7':
						case '8':
						case '9':
							// Each hex digit shifts the total left by 4 bits: 0, 0, e, 9 gives 14,
							// then 14*16+9 = 233.
							value = (value << 4) + aChar - '0';
							break;
						case 'a':
						case 'b':
						case 'c':
						case 'd':
						case 'e':
						case 'f':
							value = (value << 4) + 10 + aChar - 'a';
							break;
						case 'A':
						case 'B':
						case 'C':
						case 'D':
						case 'E':
						case 'F':
							value = (value << 4) + 10 + aChar - 'A';
							break;
						default:
							throw new IllegalArgumentException(
									"Malformed \\uxxxx encoding.");
						}
					}
					out[outLen++] = (char) value;
				} else {
					if (aChar == 't')
						aChar = '\t';
					else if (aChar == 'r')
						aChar = '\r';
					else if (aChar == 'n')
						aChar = '\n';
					else if (aChar == 'f')
						aChar = '\f';
					out[outLen++] = aChar;
				}
			} else {
				out[outLen++] = (char) aChar;
			}
		}
		return new String(out, 0, outLen);
	}

	// 空操作，不写入任何内容
	private void writeFile(String str) {
	}
}
