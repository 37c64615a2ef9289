package Utils

/** Holds `<tmpdir>/<program><instance>.lock` while a run goes on, so one instance runs once at a time. */
trait RunLockGenerator { this:JobQContainer =>
  def program:String
  private var lock:Option[java.io.File] = None

  def setupRunLock:Unit = {
    val f = new java.io.File(tmpdir.value, program + instance.value + ".lock")
    f.getParentFile.mkdirs()
    if (!f.createNewFile()) throw new IllegalStateException("Run lock already held: " + f)
    lock = Some(f)
  }
  def closeRunLock:Unit = { lock.foreach(_.delete()); lock = None }
}
