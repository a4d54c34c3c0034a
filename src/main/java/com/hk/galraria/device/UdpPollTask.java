/*
 * Poll loop for UdpClient: while running is set, it receives and dispatches one reply, ignores any
 * exception, then pauses before the next pass.
 */
package com.hk.galraria.device;

class UdpPollTask implements Runnable{
	final UdpClient owner;
 UdpPollTask(UdpClient client){
  this.owner=client;
 }
	@Override
	public void run(){
   while (this.owner.running) {
    try{
     this.owner.receiveAndDispatch();
    }catch(Exception e1){

    }

    this.owner.pause(1000);
   }
  }
}
